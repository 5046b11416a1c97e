package com.zig;

import android.app.Activity;

/**
 * Stand-in for an outside library that can't be had here; nothing in the app reads its work.
 */
public class A {
	public static void f(Activity activity) {
	}
}
