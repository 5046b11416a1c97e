package com.zig;

import android.app.Activity;

/**
 * Stand-in for an outside library that can't be had here; nothing in the app reads its work.
 */
public class ZikZak {
	public static void init(Activity activity) {
	}
}
