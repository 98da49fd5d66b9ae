// Stand-in for the achievement and leaderboard service, which can't be had here, not rebuilt: it
// keeps a plain list of the achievements unlocked and the scores submitted to its leaderboard, in
// a preferences file of its own, and its dashboard is a dialog showing that list.
package com.service.achievement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public final class AchievementService {
	private static SharedPreferences records(Context context) {
		return context.getSharedPreferences("achievement_service", Context.MODE_PRIVATE);
	}

	private static void record(Context context, String line) {
		SharedPreferences records = records(context);
		records.edit().putString("list", records.getString("list", "") + line + "\n").commit();
	}

	public static void unlock(Context context, String id) {
		record(context, "Achievement " + id + " unlocked");
	}

	public static void submitScore(Context context, long score) {
		record(context, "Score " + score + " submitted");
	}

	public static void openDashboard(Context context) {
		new AlertDialog.Builder(context).setTitle("Achievements").setMessage(records(context).getString("list", "")).show();
	}
}
