package com.tormerex.tricardpoker.util;

import android.content.SharedPreferences;

/** Achievement ids; BaseActivity.showAchievement records them in the preferences. */
public class AchievementsConstants {
	public static final int HIGHSCORE = 37;

	public static boolean checkAchievement(int id, SharedPreferences prefs) {
		return prefs.getBoolean("ACHIEVEMENT" + id, false);
	}
}
