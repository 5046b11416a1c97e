package com.terlici.dragndroplist;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the drag and drop list library, which no registry serves: a SimpleAdapter over the
 * caller's list, whose rows move within that list.
 */
public class DragNDropSimpleAdapter extends SimpleAdapter {
	private List<? extends Map<String, ?>> mData;
	private int mHandler;

	public DragNDropSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to, int handler) {
		super(context, data, resource, from, to);
		mData = data;
		mHandler = handler;
	}

	public int getDragHandler() {
		return mHandler;
	}

	public void move(int from, int to) {
		move(mData, from, to);
		notifyDataSetChanged();
	}

	private static <T> void move(List<T> list, int from, int to) {
		list.add(to, list.remove(from));
	}
}
