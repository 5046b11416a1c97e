/*
 * Tests the settings flow under Robolectric. The @Before step gives camera 0 two picture sizes,
 * opens MainActivity, clicks Settings and keeps the started intent. It then pauses the camera
 * screen, which releases the camera, and builds PrefsActivity from that intent. Tests change
 * settings through preferences or taps, then resume mMain to check that the camera screen takes
 * them up, so pause and resume stay paired as they would when leaving Settings and coming back.
 */
package com.pellevan.xnblackcam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.terlici.dragndroplist.DragNDropListView;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	private ActivityController<MainActivity> mMain;
	private Intent mIntent;
	private PrefsActivity mPrefs;

	@Before
	public void startSettingsFromCameraScreen() {
		Camera camera = Camera.open(0);
		Camera.Parameters parameters = camera.getParameters();
		// "picture-size-values" is the raw parameter that getSupportedPictureSizes parses; the
		// camera is released before MainActivity opens its own.
		parameters.set("picture-size-values", "1920x1080,640x480");
		camera.setParameters(parameters);
		camera.release();
		mMain = Robolectric.buildActivity(MainActivity.class).setup();
		mMain.get().findViewById(R.id.settings).performClick();
		mIntent = shadowOf(mMain.get()).getNextStartedActivity();
		// Pausing frees the camera; the tests call resume later to replay the return from
		// Settings.
		mMain.pause();
		mPrefs = Robolectric.buildActivity(PrefsActivity.class, mIntent).setup().get();
	}

	@Test
	public void settingsIsStartedWithTheCameraSizes() {
		assertEquals(PrefsActivity.class.getName(), mIntent.getComponent().getClassName());
		assertEquals(0, mIntent.getIntExtra("cameraId", -1));
		assertArrayEquals(new int[] {1920, 640}, mIntent.getIntArrayExtra("width_list"));
		assertArrayEquals(new int[] {1080, 480}, mIntent.getIntArrayExtra("height_list"));
	}

	private SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Taps the entry with this key in the settings list, as a user does. */
	private void tap(String key) {
		ListView list = mPrefs.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Preferences are matched by identity with the list's items to find the row to click.
			if (mPrefs.findPreference(key) == list.getAdapter().getItem(i)) {
				list.performItemClick(null, i, i);
			}
		}
		// Idling the main looper runs posted work, such as dialogs and started activities, before
		// the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void chosenResolutionIsSavedForTheCameraAndUsedOnResume() {
		String key = MainActivity.getCameraPreferenceKey(0);
		ListPreference resolution = (ListPreference)mPrefs.findPreference(key);
		// The entry shows "1920 x 1080", while the stored value uses the "W H" form that onResume
		// splits.
		assertEquals("1920 x 1080", resolution.getEntries()[0].toString());

		resolution.setValue(resolution.getEntryValues()[0].toString());
		assertEquals("1920 1080", preferences().getString(key, ""));
		mMain.resume();
		Camera.Size size = Camera.open(0).getParameters().getPictureSize();
		assertEquals(1920, size.width);
		assertEquals(1080, size.height);
	}

	@Test
	public void folderReturnedByChooserIsSavedAndShown() {
		File photos = new File(Environment.getExternalStorageDirectory(), "Photos");
		photos.mkdirs();
		tap("folder");
		Intent chooserIntent = shadowOf(mPrefs).getNextStartedActivity();
		// With no folder saved, the chooser starts at the storage root.
		assertEquals(Environment.getExternalStorageDirectory().toString(), chooserIntent.getStringExtra("start_dir"));

		DirectoryChooserActivity chooser = Robolectric.buildActivity(DirectoryChooserActivity.class, chooserIntent).setup().get();
		// The chooser's layout holds the path text at 0, Select at 1 and the folder list at 2.
		ViewGroup layout = (ViewGroup)((ViewGroup)chooser.findViewById(android.R.id.content)).getChildAt(0);
		ListView folders = (ListView)layout.getChildAt(2);
		for (int i = 0; i < folders.getAdapter().getCount(); i++) {
			if (folders.getAdapter().getItem(i).equals("Photos")) {
				folders.performItemClick(null, i, i);
			}
		}
		layout.getChildAt(1).performClick();
		assertEquals(1, shadowOf(chooser).getResultCode());

		// The chooser's result is handed to PrefsActivity by hand, since the two activities were
		// built separately.
		shadowOf(mPrefs).receiveResult(chooserIntent, 1, shadowOf(chooser).getResultIntent());
		assertEquals(photos.getPath(), preferences().getString("folder", ""));
		assertEquals(photos.getPath(), mPrefs.findPreference("folder").getTitle().toString());
	}

	@Test
	public void squareSwitchReachesTheOverlay() {
		OverlayPreview overlay = mMain.get().findViewById(R.id.overlay);
		// The square switch starts off, so the first tap turns it on and the second, after a
		// pause, turns it off again.
		tap("square");
		mMain.resume();
		assertTrue(overlay.isSquare());

		mMain.pause();
		tap("square");
		mMain.resume();
		assertFalse(overlay.isSquare());
	}

	private AlertDialog openFilterList() {
		tap("filter_list");
		return (AlertDialog)((FilterListPreference)mPrefs.findPreference("filter_list")).getDialog();
	}

	private void touch(View list, int action, View row, View handler) {
		// The touch point is the centre of the handler within the row, in the list's coordinates,
		// so the list takes it as a drag.
		float x = row.getLeft() + handler.getLeft() + handler.getWidth()/2, y = row.getTop() + row.getHeight()/2;
		list.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void editedFilterListIsSavedAndFollowedByTheStrip() {
		AlertDialog dialog = openFilterList();
		DragNDropListView list = dialog.findViewById(R.id.listView);
		// Per the assertions, row 0 is "Classic" and this unchecks it; dragging row 2, "Vintage
		// deep", to row 0 then gives "Vintage deep", "Classic", "Vintage", with the states
		// following their rows.
		list.getChildAt(0).findViewById(R.id.checkBox).performClick();
		View handler = list.getChildAt(2).findViewById(R.id.handler);
		touch(list, MotionEvent.ACTION_DOWN, list.getChildAt(2), handler);
		touch(list, MotionEvent.ACTION_MOVE, list.getChildAt(0), handler);
		touch(list, MotionEvent.ACTION_UP, list.getChildAt(0), handler);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		String[] names = SettingsHelper.loadFilterNames(mPrefs);
		assertArrayEquals(new String[] {"Vintage deep", "Classic", "Vintage"}, Arrays.copyOf(names, 3));
		assertArrayEquals(new String[] {"true", "false", "true"}, Arrays.copyOf(SettingsHelper.loadFilterStates(names, mPrefs), 3));
		mMain.resume();
		// The disabled "Classic" is left off the strip, so "Vintage" follows "Vintage deep".
		assertEquals("Vintage deep", EffectThumbnailAdapter.label(1));
		assertEquals("Vintage", EffectThumbnailAdapter.label(2));
	}

	@Test
	public void tapOnRowSavesAndCloses() {
		AlertDialog dialog = openFilterList();
		ListView list = dialog.findViewById(R.id.listView);
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// A tap on a row saves the whole list of 30 names and closes the dialog.
		assertEquals(30, preferences().getInt("filters_size", 0));
	}
}
