package com.tormerex.tricardpoker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Locale;

/**
 * Holds what every screen shares: the "pref" preferences, the player's balance and achievements,
 * and the notices shown to the player.
 */
public class BaseActivity extends Activity {
	protected SharedPreferences apppref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apppref = getSharedPreferences("pref", Context.MODE_PRIVATE);
	}

	// Records the achievement, so AchievementsConstants.checkAchievement is true from now on.
	public void showAchievement(String title, String reward, int id) {
		apppref.edit().putBoolean("ACHIEVEMENT" + id, true).commit();
		Toast.makeText(this, "Achievement: " + title + "\n" + reward, Toast.LENGTH_LONG).show();
	}

	public void addBalance(long chips) {
		apppref.edit().putLong("BALANCE", apppref.getLong("BALANCE", 0) + chips).commit();
	}

	// Groups thousands, e.g. 50000 gives "50,000".
	public String formatBalance(long balance) {
		return String.format(Locale.ENGLISH, "%,d", balance);
	}

	public void showNoInternet() {
		Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
	}
}
