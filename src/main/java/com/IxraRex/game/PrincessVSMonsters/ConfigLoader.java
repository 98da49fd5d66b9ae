/*
 * Runs on its own thread. It fetches a promotion record picked by RemoteConfig.index, splits it
 * into RemoteConfig's static promo fields and downloads its icon. Each stage has its own try
 * block, and any failure only sets RemoteConfig.recommendEnabled to false.
 */
package com.IxraRex.game.PrincessVSMonsters;

import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

final class ConfigLoader extends Thread {
    final RemoteConfig config;

    ConfigLoader(RemoteConfig remoteConfig) {
        this.config = remoteConfig;
    }

    @Override
    public final void run() {
        try {
            // RemoteConfig picks index from 0 to 20.
            final String url="http://www.promo.example/Recommendation/" + this.config.index+".txt";
//Remote configuration
            final URL url1 = new URL(url);
            final URLConnection conn = url1.openConnection();
            final InputStream is = conn.getInputStream();
            try (final BufferedInputStream buf = new BufferedInputStream(is)) {
                final ByteArrayBuffer ans = new ByteArrayBuffer(80);
                while(true) {
                    // Copies bytes until read() returns -1; the buffer grows past 80 bytes as
                    // needed.
                    int cur = buf.read();
                    if(cur == -1) {
                        break;
                    }
                    ans.append((byte)cur);
                }

                this.config.remoteContent = EncodingUtils.getString(ans.toByteArray(), "UTF-8");
            }
//Fetch URL
        } catch (Exception e) {
            RemoteConfig.recommendEnabled = false;
//Cannot recommend
        }
        try {
            // If the fetch failed, remoteContent is still null, so trim() throws and this block
            // also ends in the catch.
            this.config.remoteContent = this.config.remoteContent.trim();
            // Split takes a regex, so the plus is escaped. A record like t+pkg+img+page+text+2
            // yields six fields, and fewer make the indexing throw, which disables recommending.
            final String[] strings = this.config.remoteContent.split("\\+");
//Parse configuration detail
            RemoteConfig.promoTitle = strings[0];
            RemoteConfig.promoPackage = strings[1];
            RemoteConfig.promoImageUrl = strings[2];
            RemoteConfig.promoUrl = strings[3];
            RemoteConfig.promoDescription = strings[4];
            RemoteConfig.configVersion = strings[5];
            // A promotion for this app's own package is never shown.
            if(RemoteConfig.promoPackage.equals(this.config.packageName)) {
                RemoteConfig.recommendEnabled = false;
            }

        } catch(Exception e) {
            RemoteConfig.recommendEnabled = false;
            //Exception occurred here
        }
        try (final InputStream icon = (InputStream)(new URL(RemoteConfig.promoImageUrl)).getContent()) {
            RemoteConfig.promoIcon = Drawable.createFromStream(icon, "src name");


        } catch(Exception e) {
            RemoteConfig.recommendEnabled = false;
            //Exception occurred here
        }
        System.err.println(RemoteConfig.recommendEnabled);
    }
}
