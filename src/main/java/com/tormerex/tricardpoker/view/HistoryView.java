/*
 * Builds the history screen as one column of TextBoxMarker fields, each placed below the previous
 * one, and turns the last two into Back and Reset buttons whose clicks go to the hosting context.
 */
package com.tormerex.tricardpoker.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.tormerex.tricardpoker.HistoryScreen;

/** The history screen: the stats one under the other, then Back and Reset. */
public class HistoryView extends AbstractRelativeLayout {
	public HistoryView(Context context) {
		super(context);
	}

	@Override
	public void initViews() {
		int above = 0;
		for (int id : new int[] { HistoryScreen.TOTALHANDSPLAYED, HistoryScreen.TextWin,
				HistoryScreen.TextDDNQ, HistoryScreen.TextantePLAYED, HistoryScreen.TextplayPLAYED,
				HistoryScreen.TextPAIRPLUSPLAYED, HistoryScreen.TextPAIRPLUSWin,
				HistoryScreen.Text6cardBonusPLAYED, HistoryScreen.Text6cardBonusWin,
				HistoryScreen.SKIP, HistoryScreen.RESET }) {
			TextBoxMarker box = new TextBoxMarker(getContext());
			box.setId(id);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The first box gets anchor 0, which sets no anchor, so it sits at the top; the ids
			// must be distinct and non-zero for the chain to hold.
			params.addRule(BELOW, above);
			addView(box, params);
			above = id;
		}
		button(HistoryScreen.SKIP, "Back");
		button(HistoryScreen.RESET, "Reset");
	}

	private void button(int id, String word) {
		TextBoxMarker button = findViewById(id);
		button.setText(word);
		button.setTextColor(Color.BLACK);
		button.setBackgroundColor(Color.rgb(229, 178, 56));
		// The context must implement View.OnClickListener, or this cast fails.
		button.setOnClickListener((View.OnClickListener) getContext());
	}
}
