package com.tormerex.tricardpoker.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

/** A screen's layout on the dark table; initViews creates its children once it is attached. */
public abstract class AbstractRelativeLayout extends RelativeLayout {
	public AbstractRelativeLayout(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(11, 110, 58));
	}

	public abstract void initViews();
}
