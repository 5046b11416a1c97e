/*
 * Overlay view that can draw rule-of-thirds guide lines. In square mode it also draws black bands
 * over the excess of the longer side, so only a centred square stays uncovered. Each setter
 * redraws the view.
 */
package com.pellevan.xnblackcam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class OverlayPreview extends View {

	private boolean mIsSquare;
	private boolean mUseGrid;
	
	@SuppressLint("NewApi")
	public OverlayPreview(Context context) {
		super(context);

		mIsSquare = false;
		mUseGrid = true;
		
		// Only this constructor switches to a software layer, and only on Honeycomb and later; the
		// XML constructor keeps the default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}	

	public OverlayPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mIsSquare = false;
		mUseGrid = true;
	}	

	public void setUseGrid(boolean b) {
		mUseGrid = b;
		invalidate();
	}

	public void setSquare(boolean s) {
		mIsSquare = s;
		invalidate();
	}
	
	public boolean isSquare() {
		return mIsSquare;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// Size of each band that masks the preview down to a square
		int h = (Math.max(getWidth(), getHeight()) - Math.min(getWidth(), getHeight()))/2;

		Paint p = new Paint();
		p.setColor(Color.BLACK);

		if (mUseGrid) {
			// Semi-transparent white lines split the view into thirds both ways.
			p.setColor(0x88FFFFFF);
			
			canvas.drawLine(getWidth()/3, 0, getWidth()/3, getHeight(), p);
			canvas.drawLine(getWidth()*2/3, 0, getWidth()*2/3, getHeight(), p);
			canvas.drawLine(0, getHeight()/3, getWidth(), getHeight()/3, p);
			canvas.drawLine(0, getHeight()*2/3, getWidth(), getHeight()*2/3, p);
		}		

		p.setColor(Color.BLACK);
		
		Rect rectTop, rectBottom;
		// In portrait the bands sit top and bottom, otherwise left and right; e.g. a 1080x1920
		// view gives h = 420, leaving 420..1500 uncovered.
		if (getWidth() < getHeight()) {
			rectTop = new Rect(0, 0, getWidth(), h);
			rectBottom = new Rect(0, getHeight() - h, getWidth(), getHeight());
		}
		else {
			rectTop = new Rect(0, 0, h, getHeight());
			rectBottom = new Rect(getWidth() - h, 0, getWidth(), getHeight());
		}

		// Bands are drawn after the grid, so in square mode they also hide the grid lines under
		// them.
		if (mIsSquare) {
			canvas.drawRect(rectTop, p);
			canvas.drawRect(rectBottom, p);
		}
	}
}
