/*
 * Both ad hooks do nothing; the banner factory always returns null, so callers must handle a null
 * view.
 */
package com.pellevan.xnblackcam;

import android.content.Context;
import android.view.View;

public class MyAdView {
	public static void createAdInterstitial(Context context, String unitId) {
	}
		
	public static View createAdBanner(Context context, String unitId) {
		return null;
	}
}
