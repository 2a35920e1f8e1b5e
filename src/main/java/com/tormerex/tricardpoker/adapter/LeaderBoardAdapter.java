/*
 * Turns a list of User records into RecyclerView rows, each a single TextBoxMarker filled with one
 * line of text. The list is held by reference, so getItemCount follows the caller's list.
 */
package com.tormerex.tricardpoker.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tormerex.tricardpoker.BaseActivity;
import com.tormerex.tricardpoker.model.User;
import com.tormerex.tricardpoker.view.TextBoxMarker;

import java.util.ArrayList;

/** A row per user: rank, name, level and balance. */
public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.Row> {
	private final Context context;
	private final ArrayList<User> users;

	public LeaderBoardAdapter(Context context, ArrayList<User> users) {
		this.context = context;
		this.users = users;
	}

	static class Row extends RecyclerView.ViewHolder {
		Row(TextBoxMarker view) {
			super(view);
		}
	}

	@Override
	public Row onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Row(new TextBoxMarker(context));
	}

	@Override
	public void onBindViewHolder(Row row, int position) {
		// The context must be a BaseActivity for the cast below; a user ranked 1 named Ann Lee at
		// level 12 with 900000 gives "1   Ann Lee   Level 12   $ 900,000".
		User user = users.get(position);
		((TextBoxMarker) row.itemView).setText(user.getRank() + "   " + user.getUsername() + "   Level "
				+ user.getLevel() + "   $ " + ((BaseActivity) context).formatBalance(user.getBalance()));
	}

	@Override
	public int getItemCount() {
		return users.size();
	}
}
