/*
 * Starts an activity of the given class from the given context using an explicit intent.
 */
package com.a.a.feedback;

import android.content.Context;
import android.content.Intent;

public final class ActivityLauncher {
	public static void startActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);

		context.startActivity(intent);
	}
}
