/*
 * Turns a leaderboard answer from the server into User objects.
 */
package com.tormerex.tricardpoker.util;

import android.content.SharedPreferences;

import com.tormerex.tricardpoker.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reads the server's answers. */
public class ParseEditData {
	// The "users" array of a leaderboard answer, in its order.
	public static ArrayList<User> JsonParserUserList(String result, SharedPreferences prefs) throws JSONException {
		ArrayList<User> users = new ArrayList<User>();
		// A missing "users" array, or a missing or mistyped field in any entry, throws
		// JSONException and no list is returned; an empty array gives an empty list.
		JSONArray array = new JSONObject(result).getJSONArray("users");
		for (int i = 0; i < array.length(); i++) {
			JSONObject user = array.getJSONObject(i);
			users.add(new User(user.getString("rank"), user.getString("username"),
					user.getInt("level"), user.getLong("balance")));
		}
		return users;
	}
}
