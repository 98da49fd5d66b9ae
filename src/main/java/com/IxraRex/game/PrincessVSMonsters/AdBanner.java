/*
 * Puts a standard banner ad into the LinearLayout with id R.id.score in the given activity, then
 * loads it with one keyword. The request is a field, so every call reuses the same AdRequest.
 */
package com.IxraRex.game.PrincessVSMonsters;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public final class AdBanner {

    AdRequest adRequest = new AdRequest();//create a new adRequest

    public final void showAd(final Activity activity) {

        final AdView adView = new AdView(activity, AdSize.BANNER,
                "YOUR_ADMOB_PUBLISHER_ID");//banner ad view

        final LinearLayout layout = (LinearLayout)activity
                .findViewById(R.id.score);
        layout.addView(adView);

        //Add a keyword and load the ad.
        adRequest.addKeyword("Android game princess action arcade");
        adView.loadAd(adRequest);
    }
}
