/*
 * Reads and writes a few values in the default shared preferences, caching the preferences object
 * in a static field the first time a getter runs.
 */
package com.a.a.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AppPrefs {
  private static SharedPreferences prefs;

  public static int getRecommend(Context context) {
    ensurePrefs(context);
    // Returns 2 when nothing has been stored.
    return prefs.getInt("Recommend", 2);
  }

  /**
   * Uses the cached prefs without loading them, so one of the getters must have run first.
   */
  public static void setRecommend(int i) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("Recommend", i);
    // commit writes synchronously on the calling thread.
    editor.commit();
  }

  public static String getDateToday(Context context) {
    ensurePrefs(context);
    // An empty string means no date has been stored.
    return prefs.getString("date_today", "");
  }

  public static long getDailyRecord(Context context) {
    ensurePrefs(context);
    return prefs.getLong("daily_record", 0);
  }

  private static void ensurePrefs(Context context) {
    if (prefs == null) {
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
  }
}
