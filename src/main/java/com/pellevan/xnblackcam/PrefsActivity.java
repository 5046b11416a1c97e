/*
 * Settings screen that loads one of two preference XML files by platform level and adds a folder
 * picker preference. When the launching intent carries width and height lists, it fills the
 * resolution list from them. The folder picker opens a directory chooser. A chosen directory comes
 * back through onActivityResult, which shows it as the preference title and stores it under the
 * folder key.
 */
package com.pellevan.xnblackcam;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.pellevan.common.AppCompatPreferenceActivity;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

public class PrefsActivity extends AppCompatPreferenceActivity {

    private static final int REQUEST_DIRECTORY = 0;
    private Preference mFolderPicker;
    private Preference mSizeEdit;
    
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        addPreferencesFromResource(R.xml.preferences2);    	
	    }
	    else {
	        addPreferencesFromResource(R.xml.preferences);
	    }

		String folder_preference_key = "folder";
		SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		// Defaults to the external storage root when no folder has been saved.
		String path = preferences.getString(folder_preference_key, Environment.getExternalStorageDirectory().toString());

	    mFolderPicker = new MyFolderPickerPreference(this);
	    mFolderPicker.setKey(folder_preference_key);
	    mFolderPicker.setTitle(path);
	    mFolderPicker.setSummary(R.string.folder_used);
	    getPreferenceScreen().addPreference(mFolderPicker);

	    // The launching intent must carry extras, since getExtras() is dereferenced directly.
	    int cameraId = getIntent().getExtras().getInt("cameraId");
	    int widthList[] = getIntent().getExtras().getIntArray("width_list");
	    int heightList[] = getIntent().getExtras().getIntArray("height_list");
	    
	    // heightList must be at least as long as widthList, since it is read at widthList's
	    // positions.
	    if (widthList != null && heightList != null) {
	    	CharSequence[] resolution_name_values = new CharSequence[widthList.length];
	    	CharSequence[] resolution_width_height_values = new CharSequence[widthList.length];

	    	for (int i = 0; i < widthList.length; i++) {
		        // Widths and heights of 1920 and 1080 give the label "1920 x 1080" and the stored
		        // value "1920 1080".
		        resolution_name_values[i] = widthList[i] + " x " + heightList[i];
		        resolution_width_height_values[i] = widthList[i] + " " + heightList[i];
	    	}
	    	
	        ListPreference lp = (ListPreference)findPreference("resolution");
            lp.setEntries(resolution_name_values);
            lp.setEntryValues(resolution_width_height_values);
		    String resolution_preference_key = MainActivity.getCameraPreferenceKey(cameraId);
		    SharedPreferences resolution_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		    String resolution_value = resolution_preferences.getString(resolution_preference_key, "");
            lp.setValue(resolution_value);
            // The key is switched to the camera-specific one, so the user's choice is stored per
            // camera id.
            lp.setKey(resolution_preference_key);
	    }
	}

    private class MyFolderPickerPreference extends Preference {
        public MyFolderPickerPreference(Context context) {
            super(context);
        }

        @Override
        protected void onClick() {
            super.onClick();

            final Intent intent = new Intent(PrefsActivity.this, DirectoryChooserActivity.class);
            // Starts the chooser at the folder currently shown as the title.
            intent.putExtra("start_dir", mFolderPicker.getTitle().toString());
            startActivityForResult(intent, REQUEST_DIRECTORY);
        }
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

	    switch (requestCode) {
	    case REQUEST_DIRECTORY:
	        // 1 means a directory was selected in the chooser
	        if (resultCode == 1) {
	            final String path = data.getStringExtra("selected_dir");
	            mFolderPicker.setTitle(path);
        	    SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
        	    // commit writes synchronously; the title is updated too, since this preference
        	    // shows the path as its title rather than its summary.
        	    preferences.edit().putString("folder", path).commit();
	        }
	        break;
	    }
	}
}
