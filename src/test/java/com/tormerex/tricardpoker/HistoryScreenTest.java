/*
 * Checks the history screen under Robolectric: session counters in the "pref" preferences must
 * show as counts and whole percentages, Reset must ask for confirmation and clear or keep them by
 * the answer, and Back must finish the screen. The preferences are written before each screen is
 * built.
 */
package com.tormerex.tricardpoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest {
	private final SharedPreferences pref = RuntimeEnvironment.getApplication()
			.getSharedPreferences("pref", Context.MODE_PRIVATE);
	/**
	 * The ante and play fields are laid out but left out of this check.
	 */
	private static final int[] SHOWN = { HistoryScreen.TOTALHANDSPLAYED, HistoryScreen.TextWin, HistoryScreen.TextDDNQ,
			HistoryScreen.TextPAIRPLUSPLAYED, HistoryScreen.TextPAIRPLUSWin, HistoryScreen.Text6cardBonusPLAYED,
			HistoryScreen.Text6cardBonusWin };

	private HistoryScreen open() {
		pref.edit().putLong("SESSIONHANDSPLAYED", 3).putLong("SESSIONWINCOUNT", 2).putLong("SESSIONDDNQ", 1)
				.putLong("SESSIONPAIRPLUSPLACED", 4).putLong("SESSIONPAIRPLUSWINCOUNT", 1).commit();
		return Robolectric.buildActivity(HistoryScreen.class).setup().get();
	}

	private static String shown(HistoryScreen screen) {
		StringBuilder texts = new StringBuilder();
		for (int id : SHOWN)
			texts.append(((TextView) screen.findViewById(id)).getText()).append('|');
		return texts.toString();
	}

	@Test
	public void showsSessionStats() {
		// Expects truncation: 2 wins of 3 hands shows 66 %, not 67 %; 1 DDNQ of 3 gives 33 %, 1
		// win of 4 pair plus bets 25 %, and no six card counters give 0 and 0 %.
		assertEquals("3|66 %|33 %|4|25 %|0|0 %|", shown(open()));
	}

	@Test
	public void noHandsGivesZeroRates() {
		// Empty preferences must give 0 % for every rate, though the hand count is zero.
		assertEquals("0|0 %|0 %|0|0 %|0|0 %|",
				shown(Robolectric.buildActivity(HistoryScreen.class).setup().get()));
	}

	private HistoryScreen answerReset(int button) {
		HistoryScreen screen = open();
		screen.findViewById(HistoryScreen.RESET).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Confirm", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
		dialog.getButton(button).performClick();
		// Runs the work the dialog click posted to the main looper before the caller reads the
		// fields.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@Test
	public void resetYesZeroesStats() {
		assertEquals("0|0 %|0 %|0|0 %|0|0 %|", shown(answerReset(DialogInterface.BUTTON_POSITIVE)));
		// Each key defaults to -1 here, so a key left unwritten pulls the sum below zero; the sum
		// is 0 when all seven are stored as 0.
		assertEquals(0, pref.getLong("SESSIONHANDSPLAYED", -1) + pref.getLong("SESSIONWINCOUNT", -1)
				+ pref.getLong("SESSIONDDNQ", -1) + pref.getLong("SESSIONPAIRPLUSPLACED", -1)
				+ pref.getLong("SESSIONPAIRPLUSWINCOUNT", -1) + pref.getLong("SESSIONSIXCARDPLACED", -1)
				+ pref.getLong("SESSIONSIXCARDWINCOUNT", -1));
	}

	@Test
	public void resetNoKeepsStats() {
		assertEquals("3|66 %|33 %|4|25 %|0|0 %|", shown(answerReset(DialogInterface.BUTTON_NEGATIVE)));
		assertEquals(3, pref.getLong("SESSIONHANDSPLAYED", 0));
	}

	@Test
	public void backClosesScreen() {
		HistoryScreen screen = open();
		screen.findViewById(HistoryScreen.SKIP).performClick();
		assertTrue(screen.isFinishing());
	}
}
