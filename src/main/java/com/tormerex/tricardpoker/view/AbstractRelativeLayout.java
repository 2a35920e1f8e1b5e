package com.tormerex.tricardpoker.view;

import android.content.Context;
import android.widget.RelativeLayout;

/** A screen's layout; initViews creates its children once it is attached. */
public abstract class AbstractRelativeLayout extends RelativeLayout {
	public AbstractRelativeLayout(Context context) {
		super(context);
	}

	public abstract void initViews();
}
