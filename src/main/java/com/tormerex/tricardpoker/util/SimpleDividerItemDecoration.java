/*
 * Draws a divider strip under every row a RecyclerView currently has attached, in the colour and
 * pixel height given to the constructor.
 */
package com.tormerex.tricardpoker.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Draws a line of the given colour and height under each row. */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
	private final Paint paint = new Paint();
	private final int height;

	public SimpleDividerItemDecoration(Context context, int color, int height) {
		paint.setColor(color);
		this.height = height;
	}

	/**
	 * onDrawOver runs after the rows are drawn, so the strip lies on top of them; it spans the
	 * list's width inside its side padding, from a row's bottom edge down by height.
	 */
	@Override
	public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
					parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
		}
	}
}
