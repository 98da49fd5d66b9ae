// Stand-in for an ad network's offer wall, which can't be had here, not rebuilt: it shows no
// offers, and the points earned there are only those that awardPoints, a test's own call, gives
// (none otherwise). Leaving the wall reports the points earned and takes them off the balance.
package com.service.offerwall;

import android.app.Activity;

public final class OfferWall {
	/** Told the points earned on the wall when the user leaves it. */
	public interface PointsListener {
		void onPoints(int points);
	}

	private static int points = 0;

	public static synchronized void awardPoints(int earned) {
		points += earned;
	}

	public static void showOffers(Activity activity, PointsListener listener) {
		int earned;
		synchronized (OfferWall.class) {
			earned = points;
			points = 0;
		}
		listener.onPoints(earned);
	}
}
