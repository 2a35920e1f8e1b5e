/*
 * Drives the leaderboard screen against a local HTTP server started for each test and loaded from
 * a players file, with the server address, username and a balance of 1234 written to the "pref"
 * preferences first. Each test sets the player's game id, builds the screen, then waits on the
 * main looper for the board, picture, dialogs or toasts.
 */
package com.tormerex.tricardpoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import leaderboard.LeaderBoardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardScreenTest {
	private final SharedPreferences pref = RuntimeEnvironment.getApplication()
			.getSharedPreferences("pref", Context.MODE_PRIVATE);
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back below to build the server
		// address.
		server = LeaderBoardServer.start(0, Paths.get("stubs/leaderboard/players.csv"));
		pref.edit().putString("serverurl", "http://127.0.0.1:" + server.getAddress().getPort())
				.putString("username", "Bob Stone").putLong("BALANCE", 1234).commit();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private LeaderBoardScreen open(String gameid) {
		pref.edit().putString("gameid", gameid).commit();
		return Robolectric.buildActivity(LeaderBoardScreen.class).setup().get();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Real sleeps let background work finish; at most 100 rounds of 50 ms, so a condition that
		// never holds costs about five seconds.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Picasso delivers its pictures in batches after a delay on Android's clock.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private static String text(LeaderBoardScreen screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void goOffline() {
		// With no active network, Utilities.isOnline returns false for the screen.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void showsBoardOwnRowAndCountdown() throws Exception {
		LeaderBoardScreen screen = open("g2");
		RecyclerView list = screen.findViewById(LeaderBoardScreen.ID_LIST);
		ImageView picture = screen.findViewById(LeaderBoardScreen.IMAGESELF);
		await(() -> list.getChildCount() > 0 && picture.getDrawable() != null);
		assertTrue(picture.getDrawable() != null);
		// The server sends the two other players and then this player's own entry; only the other
		// two reach the list.
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals("1   Ann Lee   Level 12   $ 900,000", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("3   Cy Park   Level 3   $ 40,000", ((TextView) list.getChildAt(1)).getText().toString());
		assertEquals(1, list.getItemDecorationCount());
		// The balance is the stored 1234 plus the 50000 chips of the first-visit achievement,
		// formatted with grouping.
		assertEquals("2|Bob|Level 7|$ 51,234", text(screen, LeaderBoardScreen.RANKSELF) + "|"
				+ text(screen, LeaderBoardScreen.NAMESELF) + "|" + text(screen, LeaderBoardScreen.LEVELSELF) + "|"
				+ text(screen, LeaderBoardScreen.BALANCESELF));
		// The server sends the start of the current week, Monday 00:00 GMT, and seven days are
		// added to it, so the days left run from 0 to 7.
		assertTrue(text(screen, LeaderBoardScreen.ID_TIME_LEFT),
				text(screen, LeaderBoardScreen.ID_TIME_LEFT).matches("Time Left: [0-7]D \\d+h \\d\\dm \\d\\ds"));
	}

	@Test
	public void leavingStopsCountdown() throws Exception {
		pref.edit().putString("gameid", "g2").commit();
		CountDownLatch hold = new CountDownLatch(1);
		// Occupies AsyncTask's serial executor until hold is released, so any task queued there
		// after it waits; early is destroyed before it can get its board.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
		});
		ActivityController<LeaderBoardScreen> early = Robolectric.buildActivity(LeaderBoardScreen.class).setup();
		early.destroy(); // before its board arrives
		hold.countDown();
		ActivityController<LeaderBoardScreen> late = Robolectric.buildActivity(LeaderBoardScreen.class).setup();
		await(() -> text(late.get(), LeaderBoardScreen.ID_TIME_LEFT).length() > 0);
		late.destroy();
		String shown = text(late.get(), LeaderBoardScreen.ID_TIME_LEFT);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The destroyed early screen must never show a countdown, and late's text must stay as it
		// was 2 seconds after destroy, so no timer ticks on.
		assertEquals("", text(early.get(), LeaderBoardScreen.ID_TIME_LEFT));
		assertEquals(shown, text(late.get(), LeaderBoardScreen.ID_TIME_LEFT));
	}

	@Test
	public void noRankAsksForOneGameAndOkCloses() throws Exception {
		// A game id missing from the players file gets an empty users array from the server.
		LeaderBoardScreen screen = open("nobody");
		await(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Play 1 game to see your rank in the Leaderboard",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void offlineShowsNoInternetAndSendsNothing() throws Exception {
		goOffline();
		LeaderBoardScreen screen = open("g2");
		// Never true, so this waits the full five seconds, giving any request time to show up.
		await(() -> false);
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		assertNull(((RecyclerView) screen.findViewById(LeaderBoardScreen.ID_LIST)).getAdapter());
	}

	@Test
	public void firstVisitRewardsOnce() {
		goOffline();
		open("g2");
		assertTrue(ShadowToast.showedToast("Achievement: Post Score on Leaderboard\n 50000 Chips"));
		assertEquals(51234, pref.getLong("BALANCE", 0));
		// The second open finds the achievement recorded, so the balance stays at 51234.
		open("g2");
		assertEquals(51234, pref.getLong("BALANCE", 0));
	}

	@Test
	public void countdownFormat() {
		goOffline();
		LeaderBoardScreen screen = open("g2");
		// 90061000 ms is 86400000 + 3600000 + 60000 + 1000, one day, hour, minute and second;
		// minutes and seconds show two digits, days and hours do not.
		screen.setTimer(90061000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Time Left: 1D 1h 01m 01s", text(screen, LeaderBoardScreen.ID_TIME_LEFT));
	}
}
