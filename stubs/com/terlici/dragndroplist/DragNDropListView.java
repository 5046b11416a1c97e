/*
 * A touch on a row's handler view claims the gesture, and each move over another row shifts that
 * item in the adapter's list until the finger lifts or the gesture is cancelled.
 */
package com.terlici.dragndroplist;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Stand-in for the drag and drop list library, which no registry serves: a touch that starts on a
 * row's handler view drags that row, which follows the finger through the adapter's list.
 */
public class DragNDropListView extends ListView {
	private DragNDropSimpleAdapter mAdapter;
	private int mDragPosition = INVALID_POSITION;

	public DragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragNDropAdapter(DragNDropSimpleAdapter adapter) {
		mAdapter = adapter;
		setAdapter(adapter);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int)ev.getX(), (int)ev.getY());
			if (position != INVALID_POSITION) {
				View row = getChildAt(position - getFirstVisiblePosition());
				View handler = row.findViewById(mAdapter.getDragHandler());
				Rect rect = new Rect();
				handler.getHitRect(rect);
				rect.offset(row.getLeft(), row.getTop());
				if (rect.contains((int)ev.getX(), (int)ev.getY())) {
					mDragPosition = position;
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int position = pointToPosition((int)ev.getX(), (int)ev.getY());
		if (position != INVALID_POSITION && position != mDragPosition) {
			mAdapter.move(mDragPosition, position);
			mDragPosition = position;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			mDragPosition = INVALID_POSITION;
		}
		return true;
	}
}
