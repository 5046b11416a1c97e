package com.pellevan.xnblackcam;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;

/**
 * Arrays are saved on the default shared preferences as key_size and key_0, key_1, ...
 */
public class SettingsHelper {

	public static void saveArray(String[] array, String key, SharedPreferences preferences) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key + "_size", array.length);
		for (int i = 0; i < array.length; i++) {
			editor.putString(key + "_" + i, array[i]);
		}
		editor.commit();
	}

	/**
	 * With nothing saved, every filter but "None" is listed.
	 */
	public static String[] loadFilterNames(Context c) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
		if (!preferences.contains("filters_size")) {
			return Arrays.copyOfRange(EffectThumbnailAdapter.LOOKUP_NAME, 1, EffectThumbnailAdapter.LOOKUP_NAME.length);
		}
		String[] names = new String[preferences.getInt("filters_size", 0)];
		for (int i = 0; i < names.length; i++) {
			names[i] = preferences.getString("filters_" + i, "");
		}
		return names;
	}

	/**
	 * One state per name, "true" where none is saved.
	 */
	public static String[] loadFilterStates(String[] names, Context c) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
		String[] states = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			states[i] = preferences.getString("states_" + i, "true");
		}
		return states;
	}
}
