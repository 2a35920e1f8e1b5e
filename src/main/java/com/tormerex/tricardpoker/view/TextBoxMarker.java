package com.tormerex.tricardpoker.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/** A text field of the screens: light text on the dark table. */
public class TextBoxMarker extends TextView {
	public TextBoxMarker(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setPadding(16, 8, 16, 8);
	}
}
