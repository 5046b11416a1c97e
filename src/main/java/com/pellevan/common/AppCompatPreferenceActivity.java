package com.pellevan.common;

import android.preference.PreferenceActivity;

/**
 * No appcompat library is at hand, so this is the framework PreferenceActivity with the
 * framework's action bar.
 */
public class AppCompatPreferenceActivity extends PreferenceActivity {
}
