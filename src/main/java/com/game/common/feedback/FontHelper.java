/*
 * Loads a typeface from the app's assets and keeps the last one loaded in a static field for later
 * readers.
 */
package com.game.common.feedback;

import android.app.Activity;
import android.graphics.Typeface;

public final class FontHelper {
	/** The typeface loaded last, kept for the whole process. */
	public static Typeface font;

	public static Typeface loadFont(Activity activity, String path) {
		font = Typeface.createFromAsset(activity.getAssets(), path);
		return font;
	}
}
