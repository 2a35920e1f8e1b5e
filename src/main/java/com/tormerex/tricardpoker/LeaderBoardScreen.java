/*
 * Shows a leaderboard: the other players in a RecyclerView, the current player's own row, and a
 * live countdown to the board's end. onCreate builds a LeaderBoardView, grants an achievement
 * bonus when it is not yet recorded, and posts a runnable that runs initViews and then init. When
 * the device is online, init sets up the list and starts GetUserTask, which fetches the board as
 * JSON in the background. Its onPostExecute starts setTimer with the time remaining and passes the
 * parsed users to showself and settableView. onDestroy cancels the task and the timer so neither
 * touches the screen after it is gone.
 */
package com.tormerex.tricardpoker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.tormerex.tricardpoker.adapter.LeaderBoardAdapter;
import com.tormerex.tricardpoker.model.User;
import com.tormerex.tricardpoker.util.AchievementsConstants;
import com.tormerex.tricardpoker.util.CircleTransform;
import com.tormerex.tricardpoker.util.ParseEditData;
import com.tormerex.tricardpoker.util.SimpleDividerItemDecoration;
import com.tormerex.tricardpoker.util.Utilities;
import com.tormerex.tricardpoker.util.WebService;
import com.tormerex.tricardpoker.view.AbstractRelativeLayout;
import com.tormerex.tricardpoker.view.LeaderBoardView;
import com.tormerex.tricardpoker.view.TextBoxMarker;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardScreen extends BaseActivity {
	int current_hour;
	int day;
	int hours;
	int minutes;
	int seconds;
	/**
	 * Numeric view ids that init passes to findViewById; a view is found only when its id equals
	 * one of these.
	 */
	public final static int ID_TIME_LEFT = 2;
	public static final int ID_LIST = 3;
	public static final int ID_BACK = 4;
	public static final int RANKSELF = 5;
	public static final int IMAGESELF = 6;
	public static final int NAMESELF = 7;
	public static final int LEVELSELF = 8;
	public static final int BALANCESELF = 9;
	private RecyclerView leaderBoardList;
	private LinearLayoutManager linearLayoutManager;
	private AbstractRelativeLayout mainLayout;
	private TextBoxMarker selfName;
	private TextBoxMarker selfBalance;
	private TextBoxMarker selfRank;
	private TextBoxMarker timeleft;
	private ImageView selfImg;
	private TextBoxMarker selfLevel;
	CountDownTimer left_t;
	AsyncTask<Void, String, String> getUserTask;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefEditor;

	/**
	 * The four helpers split a count of seconds into the parts of the countdown label. 90061
	 * seconds gives 1 day, (90061 / 3600) % 24 = 1 hour, (90061 / 60) % 60 = 1 minute and 1
	 * second, shown as "1D 1h 01m 01s".
	 */
	private long getDay(long left_seconds) {
		return left_seconds / 86400;
	}

	private long getHours(long left_seconds) {
		return (left_seconds / 3600)%24;
	}

	/**
	 * Pads to two digits, so 5 becomes "05" while 42 stays "42"; days and hours are not padded.
	 */
	private String getSeconds(long left_seconds) {
		String secondsString;
		long sec = left_seconds % 60;
		if (sec < 10)
			secondsString = "0";
		else
			secondsString = "";
		secondsString += sec;
		return secondsString;
	}

	private String getminutes(long left_seconds) {
		String minutesString;
		long min = (left_seconds / 60)%60;
		if (min < 10)
			minutesString = "0";
		else
			minutesString = "";
		minutesString += min;
		return minutesString;
	}

	/**
	 * Called from the posted runnable after initViews, so the lookups find the views. The request
	 * starts only after the list has its layout manager, because onPostExecute sets the adapter on
	 * it. When offline, showNoInternet runs and no task or timer is created.
	 */
	private void init() {
		leaderBoardList = mainLayout.findViewById(ID_LIST);
		timeleft = mainLayout.findViewById(ID_TIME_LEFT);
		selfRank = mainLayout.findViewById(RANKSELF);
		selfImg = mainLayout.findViewById(IMAGESELF);
		selfLevel = mainLayout.findViewById(LEVELSELF);
		selfBalance = mainLayout.findViewById(BALANCESELF);
		selfName = mainLayout.findViewById(NAMESELF);
		linearLayoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		leaderBoardList.setLayoutManager(linearLayoutManager);
		leaderBoardList.setHasFixedSize(true);
		leaderBoardList.addItemDecoration(new SimpleDividerItemDecoration(this,
				Color.parseColor("#e5b238"), 1));
		if (Utilities.isOnline(LeaderBoardScreen.this)) {
			getUserTask = new GetUserTask().execute();
		} else {
			showNoInternet();
		}

	}

	/**
	 * Makes the network call on a worker thread, then parses and displays the result on the main
	 * thread. Keeping the instance in getUserTask lets onDestroy cancel it.
	 */
	class GetUserTask extends AsyncTask<Void, String, String> {
		ArrayList<User> userList = new ArrayList<User>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// The request path is the stored server url, then "/userleaderboard/3/", then the
			// stored game id.
			return new WebService()
					.getRequest(prefs.getString("serverurl", "http://203.0.113.10:8000") + "/userleaderboard/3/"
							+ prefs.getString("gameid",""));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// When the request is done we need to create a valid JSON from the
			// string returned from the API and check for valid data
			try {
				JSONObject outCome = new JSONObject(result);
				// Nothing is shown unless the success field is the string "true". A malformed
				// response or an unparseable date falls into the catch blocks below and leaves the
				// list and timer empty.
				if (outCome.getString("success").equals("true")) {
					SimpleDateFormat format = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
					Calendar cal = Calendar.getInstance();
					// The server's timeleft is a date in this pattern, and the board ends seven
					// days after it. If that date was two days ago, about five days, or 432000000
					// ms, remain. The UTC calendar does not change getTimeInMillis, since both
					// calendars count from the epoch.
					cal.setTime(format.parse(outCome.getString("timeleft")));
					cal.add(Calendar.DATE, 7);
					Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
					try {
						long millisLeft = cal.getTimeInMillis() - calendar.getTimeInMillis();
						setTimer(millisLeft);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					userList = ParseEditData
							.JsonParserUserList(result, prefs);
					// An empty list means the player has no rank yet, so the dialog says so and
					// its OK button closes the screen.
					if (userList.size() > 0) {
						// the last entry is the current player
						showself(userList.get(userList.size() - 1));
						userList.remove(userList.get(userList.size() - 1));
						settableView(userList);
					} else {
						new AlertDialog.Builder(LeaderBoardScreen.this)
								.setTitle("Leaderboard")
								.setMessage(
										"Play 1 game to see your rank in the Leaderboard")

								.setIcon(R.drawable.icon96)
								.setPositiveButton(android.R.string.ok,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.dismiss();
												finish();
											}
										}).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void settableView(ArrayList<User> list) {
		leaderBoardList.setAdapter(new LeaderBoardAdapter(LeaderBoardScreen.this,
				list));
	}

	private void showself(User user) {
		selfRank.setText(user.getRank());
		long totalChips=prefs.getLong("BALANCE", 0);
		selfBalance.setText("$ " + formatBalance(totalChips));
		// A stored image url longer than five characters is loaded and cropped by CircleTransform;
		// a shorter one falls back to the guest image.
		if(apppref.getString("imageurlfb","").length()>5){
			Picasso.with(this).load(apppref.getString("imageurlfb", ""))
				.transform(new CircleTransform())
				.into(selfImg);
		}else{
			Picasso.with(this).load(R.drawable.guest_img)
					.into(selfImg);
		}
		// indexOf finds the first space in the server name, and the local name is cut at that same
		// index, or kept whole when it is shorter.
		int firstSpaceIndex = user.getUsername().indexOf(' ');
		// A server name "ab cd" has its space at index 2, so a local name "abxyz" shows as "ab".
		// With no space, or a space at index 0, the local name is shown with the game id appended.
		if (firstSpaceIndex > 0) {
			selfName.setText(""
					+ apppref.getString("username", "")
							.substring(0, Math.min(firstSpaceIndex,
									apppref.getString("username", "").length())));
		} else {
			selfName.setText(apppref
					.getString("username", "")
					+ apppref.getString("gameid",""));
		}
		selfLevel.setText("Level " + user.getLevel());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
		prefEditor = prefs.edit();
		mainLayout = new LeaderBoardView(this);
		// The runnable is posted before setContentView but runs later from the message queue, so
		// initViews and init work on the attached layout.
		mainLayout.post(new Runnable() {
			public void run() {
				mainLayout.initViews();
				init();
			}
		});
		setContentView(mainLayout);
		Answers.getInstance().logCustom(new CustomEvent("LeaderBoard Screen")
				.putCustomAttribute("Current level", prefs.getInt("currentlevel",0))
				.putCustomAttribute("balance", "" + prefs.getLong("BALANCE",0)));
		// When checkAchievement returns false for the high-score achievement, the screen shows it
		// and adds 50000 chips to the balance.
		if(!AchievementsConstants.checkAchievement(AchievementsConstants.HIGHSCORE, apppref)){
			showAchievement("Post Score on Leaderboard", " 50000 Chips", AchievementsConstants.HIGHSCORE);
			addBalance(50000);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplied on every resume so the screen is full-screen again when the activity returns
		// to the foreground.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav
															// bar
							| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			);
		}

	}

	/**
	 * Updates the label once per second with the remaining time. onFinish does nothing, so the
	 * label keeps the last tick's text. An end time already past gives a non-positive duration, so
	 * no tick runs and the label is never set.
	 */
	public void setTimer(final long finish) {
		left_t = new CountDownTimer(finish, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				long left_seconds = millisUntilFinished / 1000;
				timeleft.setText("Time Left: " + getDay(left_seconds) + "D "
						+ getHours(left_seconds) + "h "
						+ getminutes(left_seconds) + "m "
						+ getSeconds(left_seconds) + "s");
			}

			@Override
			public void onFinish() {

			}
		};
		left_t.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A board that arrives after the screen is gone starts no countdown, and a running one stops.
		if (getUserTask != null)
			getUserTask.cancel(false);
		if (left_t != null)
			left_t.cancel();
	}
}
