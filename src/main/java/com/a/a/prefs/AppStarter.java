/*
 * Runs one-time app startup: installs the crash reporter, restores today's record if the stored
 * date key matches today, and loads the font asset.
 */
package com.a.a.prefs;

import android.app.Activity;

import com.a.a.feedback.CrashReporter;
import com.game.common.feedback.FontHelper;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppStarter {
  private static AtomicBoolean initialized = new AtomicBoolean(false);

  private static long dailyRecord = 0;

  public static synchronized void initialize(Activity activity) {
    // getAndSet makes the body run only on the first call, even across activities.
    if (!initialized.getAndSet(true)) {
      CrashReporter.install(activity);
      Calendar calendar = Calendar.getInstance();
      // The key is the year followed directly by the unpadded day of the year. Any other stored
      // value leaves dailyRecord at 0.
      if (("" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.DAY_OF_YEAR))
          .equals(AppPrefs.getDateToday(activity))) {
        dailyRecord = AppPrefs.getDailyRecord(activity);
      }
      FontHelper.loadFont(activity, "fonts/font.ttf");
    }
  }
}
