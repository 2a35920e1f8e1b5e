/*
 * Lays out the leaderboard screen: the time-left text at the top left, a bottom row of rank,
 * picture, name, level and balance placed left to right, and a RecyclerView between them.
 */
package com.tormerex.tricardpoker.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormerex.tricardpoker.LeaderBoardScreen;

/** The leaderboard: time left on top, the other players' list, the player's own row at the bottom. */
public class LeaderBoardView extends AbstractRelativeLayout {
	public LeaderBoardView(Context context) {
		super(context);
	}

	@Override
	public void initViews() {
		TextBoxMarker timeLeft = new TextBoxMarker(getContext());
		timeLeft.setId(LeaderBoardScreen.ID_TIME_LEFT);
		addView(timeLeft);
		int left = 0;
		for (int id : new int[] { LeaderBoardScreen.RANKSELF, LeaderBoardScreen.IMAGESELF,
				LeaderBoardScreen.NAMESELF, LeaderBoardScreen.LEVELSELF, LeaderBoardScreen.BALANCESELF }) {
			View view = id == LeaderBoardScreen.IMAGESELF ? new ImageView(getContext()) : new TextBoxMarker(getContext());
			view.setId(id);
			int size = id == LeaderBoardScreen.IMAGESELF ? 96 : LayoutParams.WRAP_CONTENT;
			LayoutParams params = new LayoutParams(size, size);
			params.addRule(ALIGN_PARENT_BOTTOM);
			// Each view sits right of the one before; the first gets anchor 0, so it starts at the
			// left edge.
			params.addRule(RIGHT_OF, left);
			addView(view, params);
			left = id;
		}
		RecyclerView list = new RecyclerView(getContext());
		list.setId(LeaderBoardScreen.ID_LIST);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(BELOW, LeaderBoardScreen.ID_TIME_LEFT);
		// The list fills the space below the time-left text and stops above the 96-pixel picture
		// of the bottom row.
		params.addRule(ABOVE, LeaderBoardScreen.IMAGESELF);
		addView(list, params);
	}
}
