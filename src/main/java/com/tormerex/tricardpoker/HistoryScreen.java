/*
 * Shows per-session play statistics and lets the player close the screen or clear them. onCreate
 * builds a HistoryView, sets immersive full-screen flags and logs an analytics event. A posted
 * runnable then runs initViews and then init, which looks up the text markers by numeric id and
 * fills them with counts and whole-number percentages read from apppref. onClick finishes on the
 * SKIP view. On RESET it asks for confirmation, then zeroes the shown values and writes zero to
 * the session counters through the editor of the "pref" preferences.
 */
package com.tormerex.tricardpoker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.tormerex.tricardpoker.view.HistoryView;
import com.tormerex.tricardpoker.view.TextBoxMarker;

public class HistoryScreen extends BaseActivity implements View.OnClickListener{
	HistoryView mainLayout;
	/**
	 * These ints serve as view ids: init passes them to findViewById and onClick compares them
	 * with the clicked view's id, so a view is found or handled only when its id equals one of
	 * these values.
	 */
	public final static int SKIP =1;
 public final static int TOTALHANDSPLAYED = 2;
 public  static int Text6cardBonusPLAYED = 18;
 public static int Text6cardBonusWin = 7;
 public static int TextPAIRPLUSPLAYED = 17;
 public static int TextPAIRPLUSWin = 6;
 public static int TextWin = 3;
	public static int TextanteWin = 4;
	public static int TextplayWin = 5;
 public static int TextantePLAYED = 15;
	public static int TextplayPLAYED = 16;
	public static int TextDDNQ = 19;
	public final static int RESET=11;

	
	TextBoxMarker totHandsplayed;
	TextBoxMarker textWin;
	TextBoxMarker skip;
	private TextBoxMarker textPairPlusWin;
	private TextBoxMarker textsixcardBonusWin;
	private TextBoxMarker textPairPlusPLAYED;
	private TextBoxMarker textantePLAYED;
	private TextBoxMarker textplayPLAYED;
	private TextBoxMarker textsixcardBonusPLAYED;
	private TextBoxMarker textDdnq;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefEditor;
	
	/**
	 * Runs from the posted runnable after initViews, so the markers looked up here exist before
	 * their text is set. Each percentage uses integer division, and a zero denominator shows "0 %"
	 * instead of dividing.
	 */
	private void init() {
		skip = mainLayout.findViewById(SKIP);
		totHandsplayed = mainLayout
				.findViewById(TOTALHANDSPLAYED);
		textWin = mainLayout.findViewById(TextWin);
		textDdnq = mainLayout.findViewById(TextDDNQ);
		textPairPlusWin = mainLayout.findViewById(TextPAIRPLUSWin);
		textsixcardBonusWin = mainLayout.findViewById(Text6cardBonusWin);
		textantePLAYED = mainLayout.findViewById(TextantePLAYED);
		textplayPLAYED = mainLayout.findViewById(TextplayPLAYED);
		textPairPlusPLAYED = mainLayout.findViewById(TextPAIRPLUSPLAYED);
		textsixcardBonusPLAYED = mainLayout.findViewById(Text6cardBonusPLAYED);
		
		totHandsplayed.setText(""+ apppref.getLong("SESSIONHANDSPLAYED", 0));
		if(apppref.getLong("SESSIONHANDSPLAYED", 0)>0){
			// Integer division truncates: 7 wins in 9 hands gives 700 / 9 = 77, shown as "77 %".
			textWin.setText(((apppref.getLong("SESSIONWINCOUNT", 0)*100)/apppref.getLong("SESSIONHANDSPLAYED", 0)) +" %");
		}
		else{
			textWin.setText("0 %");
		}
		if(apppref.getLong("SESSIONHANDSPLAYED", 0)>0){
			textDdnq.setText(((apppref.getLong("SESSIONDDNQ", 0)*100)/apppref.getLong("SESSIONHANDSPLAYED", 0)) +" %");
		}
		else{
			textDdnq.setText("0 %");
		}

		// Side-bet rates divide by the number of times that bet was placed, not by hands played,
		// so 3 wins from 4 pair-plus bets shows 75 % however many hands were dealt.
		textPairPlusPLAYED.setText(""+ apppref.getLong("SESSIONPAIRPLUSPLACED", 0));
		if(apppref.getLong("SESSIONPAIRPLUSPLACED", 0)>0){
			textPairPlusWin.setText(((apppref.getLong("SESSIONPAIRPLUSWINCOUNT", 0)*100)/apppref.getLong("SESSIONPAIRPLUSPLACED", 0)) +" %");
		}
		else{
			textPairPlusWin.setText("0 %");
		}

		textsixcardBonusPLAYED.setText(""+ apppref.getLong("SESSIONSIXCARDPLACED", 0));
		if(apppref.getLong("SESSIONSIXCARDPLACED", 0)>0){
			textsixcardBonusWin.setText(((apppref.getLong("SESSIONSIXCARDWINCOUNT", 0)*100)/apppref.getLong("SESSIONSIXCARDPLACED", 0)) +" %");
		}
		else{
			textsixcardBonusWin.setText("0 %");
		}
	}

	@Override
	public void onClick(View view) {
		if(view.getId()==SKIP)
			finish();
		if(view.getId()==RESET){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Confirm")
					.setMessage("Are you sure you want to remove stats for previous session ?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the Yes button clears anything, and it zeroes the shown markers
							// at once so the screen matches the stored counters without reloading.
							totHandsplayed.setText("0");
							textDdnq.setText("0 %");
							textWin.setText("0 %");

							textPairPlusWin.setText("0 %");
							textsixcardBonusWin.setText("0 %");

							textPairPlusPLAYED.setText("0");
							textsixcardBonusPLAYED.setText("0");

							// Each counter that init reads is written back as zero. commit writes
							// them synchronously before the dialog closes, so reopening the screen
							// shows zeros.
							prefEditor.putLong("SESSIONHANDSPLAYED",0);
							prefEditor.putLong("SESSIONDDNQ",0);
							prefEditor.putLong("SESSIONWINCOUNT",0);
							prefEditor.putLong("SESSIONPAIRPLUSPLACED",0);
							prefEditor.putLong("SESSIONSIXCARDPLACED",0);
							prefEditor.putLong("SESSIONPAIRPLUSWINCOUNT",0);
							prefEditor.putLong("SESSIONSIXCARDWINCOUNT",0);
							prefEditor.commit();

							dialog.dismiss();
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setIcon(R.drawable.icon96);
			AlertDialog dialog = builder.create();
			// The window stays non-focusable while it is shown so that showing it does not bring
			// back the system bars. The activity's immersive visibility flags are copied onto the
			// dialog's decor view, then the flag is cleared so the buttons take input.
			dialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			dialog.show();
			dialog.getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							getWindow().getDecorView()
									.getSystemUiVisibility());
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
		prefEditor = prefs.edit();

		mainLayout = new HistoryView(this);
		setContentView(mainLayout);

		mainLayout.post(new Runnable() {
			public void run() {
				mainLayout.initViews();
				init();
			}
		});
		// Immersive sticky mode needs API 19, so older versions keep the bars visible.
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
		// Logs the current level and the balance, as a string, from the "pref" preferences.
		Answers.getInstance().logCustom(new CustomEvent("History Screen")
				.putCustomAttribute("Current level", prefs.getInt("currentlevel", 0))
				.putCustomAttribute("balance", "" + prefs.getLong("BALANCE",0)));
	}
}
