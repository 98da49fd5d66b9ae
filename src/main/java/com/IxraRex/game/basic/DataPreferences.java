/*
 * Wraps the default SharedPreferences in one static field shared by every instance. The static
 * sound and music methods initialise it on demand, while instance methods assume init() or one of
 * those calls already ran. Scores, level and unlock flags are replaced on write, whereas
 * achievements, gold and the three item counts add the given amount to the stored value.
 */
package com.IxraRex.game.basic;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class DataPreferences {
	public static SharedPreferences preferences;
	public static long maxTime = Long.MAX_VALUE;
	public static long minTime = Long.MIN_VALUE;
	
	public static int defaultScore = 0;
	public static int defaultLevel = 1; //default level
	public static int defaultStage = 1; 
	/**
	 * Defaults returned when a key has never been written; they are public and mutable.
	 */
	public static int defaultGold = 10;
	
	public static int defaultFireStone = 1;
	public static int defaultIceScreen = 1;
	public static int defaultFireScreen =1;
	public static int defaultAchievement=0;
	
	public static boolean defaultUnlocked=false;
	public DataPreferences() {}
	/**
	 * Only the first call sets it; init() replaces it each time.
	 */
	private static void ensureInit(Context context) {
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
	}
	public static boolean isSoundControl(Context context) {
		ensureInit(context);
		// Both sound and music default to on.
		return preferences.getBoolean("SOUND", true);
	}
	
	public static boolean isMusicControl(Context context) {
		ensureInit(context);
		return preferences.getBoolean("MUSIC", true);
	}
	
	public static void setSoundControl(Context context, boolean isSoundOn) {
		ensureInit(context);
		Editor editor = preferences.edit();
		editor.putBoolean("SOUND", isSoundOn);
		editor.commit();
	}
	
	public static void setMusicControl(Context context, boolean isMusicOn) {
		ensureInit(context);
		Editor editor = preferences.edit();
		editor.putBoolean("MUSIC", isMusicOn);
		editor.commit();
	}
	
	public void setScore(int score, String sname) {
		Editor editor = preferences.edit();
		editor.putInt(sname, score);
		editor.commit();
	}
	public int getScore(String sname) {
		// The name passed is the key itself, so it must not collide with keys like level or Gold.
		return preferences.getInt(sname, defaultScore);
	}

	public void setAchievement(int achievement, String sname) {
		Editor editor = preferences.edit();
		int oldScore = getAchievement(sname);
		// Adds to the stored total: 3 stored and 2 given stores 5.
		editor.putInt(sname, oldScore +achievement);
		editor.commit();
	}
	public int getAchievement(String sname) {
		return preferences.getInt(sname, defaultAchievement);
	}
	public void setUnlock(boolean unlock, String sname) {
		Editor editor = preferences.edit();
		editor.putBoolean(sname, unlock);
		editor.commit();
	}
	public boolean isUnlock(String sname) {
		return preferences.getBoolean(sname, defaultUnlocked);
	}
	
	public void setLevel(int level) {
		Editor editor = preferences.edit();
		// Level is an int under key level, unlike stage and gold, which are longs.
		editor.putInt("level", level);
		editor.commit();
	}
	
	public int getLevel() {
		return preferences.getInt("level", defaultLevel);
	}
	
	public void setGold(int gold) {
		Editor editor = preferences.edit();
		String key = "Gold";
		long current = getGold();
		// Starting from the default of 10, setGold(5) stores 15, and setGold(-3) then leaves 12.
		editor.putLong(key, current + gold);
		editor.commit();
	}
	
	public long getGold() {
		String key = "Gold";	
		return preferences.getLong(key, defaultGold);
	}
	public void setStage(long stage) {
		Editor editor = preferences.edit();
		String key = "Stage";
		// Stored as a long, so it must be read with getLong; reading it as an int would throw
		// ClassCastException.
		editor.putLong(key, stage);
		editor.commit();
	}
	
	public long getStage() {
		String key = "Stage";
		return preferences.getLong(key, defaultStage);
	}
	public void setPropFireStone(int n) {
		Editor editor = preferences.edit();
		String sPropID = "PROPFIRESTONE";
		// Item counts start at 1 each and change by n, which may be negative to spend items.
		long current = getPropFireStone();
		editor.putLong(sPropID, current + n);
		editor.commit();
	}
	
	public long getPropFireStone() {
		String sPropID = "PROPFIRESTONE";	
		return preferences.getLong(sPropID, defaultFireStone);
	}
	public void setPropFireScreen(int n) {
		Editor editor = preferences.edit();
		String sPropID = "PropFireScreen";
		long current = getPropFireScreen();
		editor.putLong(sPropID, current + n);
		editor.commit();
	}
	
	public long getPropFireScreen() {
		String sPropID = "PropFireScreen";	
		return preferences.getLong(sPropID, defaultFireScreen);
	}
	public void setPropIceScreen(int n) {
		Editor editor = preferences.edit();
		String sPropID = "PropIceScreen";
		long current = getPropIceScreen();
		editor.putLong(sPropID, current + n);
		editor.commit();
	}
	
	public long getPropIceScreen() {
		String sPropID = "PropIceScreen";	
		return preferences.getLong(sPropID, defaultIceScreen);
	}
	public static void init(Context context) {
		// Unlike ensureInit, this always replaces the preferences object.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
}
