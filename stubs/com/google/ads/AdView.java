// Stand-in for the banner ad service's view, not rebuilt: it shows a plain box of the banner's
// size with the word AD, and loads nothing.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new LinearLayout.LayoutParams((int) (size.width * density), (int) (size.height * density)));
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setText("AD");
	}

	/**
	 * The request, its keywords included, is ignored here, while the library's loadAd fetches an
	 * ad and shows it in the view.
	 */
	public void loadAd(AdRequest request) {
	}
}
