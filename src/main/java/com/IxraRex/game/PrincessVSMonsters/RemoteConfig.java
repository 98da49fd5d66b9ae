/*
 * Decides at random whether to look up a promotion. It holds the static promo fields that
 * ConfigLoader fills and GameHandler checks, shared by all instances.
 */
package com.IxraRex.game.PrincessVSMonsters;

import android.graphics.drawable.Drawable;

import java.util.Random;

public final class RemoteConfig {
    private Random random = new Random();
    public static String promoTitle;
    public static String promoPackage;
    public static String promoImageUrl;
    public static String promoUrl;
    public static String promoDescription;
    public static Drawable promoIcon;
    public static String configVersion = "1";
    public String packageName = "com.IxraRex.game.PrincessVSMonsters";
    public String remoteContent;
    Thread loader = new ConfigLoader(this);
    int index;
    public static boolean recommendEnabled = true;

    public final synchronized void fetchRecommendation() {
        // index, from 0 to 20, picks the file ConfigLoader fetches. The loader starts only when
        // chance is 0, one time in three.
        index = this.random.nextInt(21);//random index from 0 to 20
        int chance = this.random.nextInt(3);
        if(chance == 0) {//one chance in three
            try {
                // A Thread can be started only once, so a second lucky call throws
                // IllegalThreadStateException and falls through to disabling.
                this.loader.start(); //start the loader thread
                return;
            } catch (Exception e) {
            }
        }
        recommendEnabled = false;//disable the recommendation
    }
}
