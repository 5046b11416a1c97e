/*
 * TextView that swaps its typeface for a Roboto font from the app assets as soon as it is built:
 * Light by default, Thin or Bold on request.
 */
package com.pellevan.xnblackcam;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {
	
	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		createFont();
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createFont();
	}

	public MyTextView(Context context) {
		super(context);
		createFont();
	}

	public void createFont() {
		createFont(false);
	}

	public void createFont(boolean use_thin)
	{
		// In the layout editor preview, asset loading is skipped and the default font is kept.
		if (!isInEditMode()) {
			Typeface font = Typeface.createFromAsset(getContext().getAssets(), use_thin ? "Roboto-Thin.ttf" : "Roboto-Light.ttf");
			setTypeface(font);
		}
	}
	
	public void setBold()
	{
		if (!isInEditMode()) {
			Typeface font = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Bold.ttf");
			setTypeface(font);
		}
	}
}
