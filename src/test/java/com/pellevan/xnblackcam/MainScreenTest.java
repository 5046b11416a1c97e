/*
 * Drives MainActivity under Robolectric. Each test writes the default shared preferences before
 * building the activity, so onResume reads them. shoot() skips the camera and calls onPictureTaken
 * directly with a JPEG built in code. It then expects exactly one file in the temporary folder,
 * which the tests set as "folder".
 */
package com.pellevan.xnblackcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private Gallery strip(MainActivity activity) {
		return activity.findViewById(R.id.strip);
	}

	@Test
	public void stripShowsNoneThenEnabledFiltersInSavedOrder() {
		// The saved list holds an unknown name and a disabled "Classic", and the assertions expect
		// only None, Red and Noir on the strip, in that order.
		SettingsHelper.saveArray(new String[] {"Red", "Bogus", "Classic", "Noir"}, "filters", preferences());
		SettingsHelper.saveArray(new String[] {"true", "true", "false", "true"}, "states", preferences());
		Gallery strip = strip(Robolectric.buildActivity(MainActivity.class).setup().get());

		assertEquals(3, strip.getAdapter().getCount());
		assertEquals("None", EffectThumbnailAdapter.label(0));
		assertEquals("Red", EffectThumbnailAdapter.label(1));
		assertEquals("Noir", EffectThumbnailAdapter.label(2));
	}

	@Test
	public void tapOnProFilterIsRefusedAndTapOnPlainFilterSelectsIt() {
		Gallery strip = strip(Robolectric.buildActivity(MainActivity.class).setup().get());
		EffectThumbnailAdapter adapter = (EffectThumbnailAdapter)strip.getAdapter();

		// With no list saved, position 3 is "Vintage deep", which is refused as pro, so the toast
		// shows and no filter is selected.
		strip.performItemClick(null, 3, 3);
		assertEquals("Vintage deep", EffectThumbnailAdapter.label(3));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pro_only), ShadowToast.getTextOfLatestToast());
		assertEquals(-1, adapter.currentIndex());

		// Position 2 is not pro, so it becomes the selection.
		strip.performItemClick(null, 2, 2);
		assertEquals(2, adapter.currentIndex());
	}

	private File shoot(MainActivity activity) throws Exception {
		// Plays the camera: a JPEG whose left half is red and right half blue.
		int[] pixels = new int[64 * 32];
		for (int i = 0; i < pixels.length; i++) {
			// Columns 0 to 31 are red and 32 to 63 blue, over 32 rows.
			pixels[i] = (i % 64 < 32) ? Color.RED : Color.BLUE;
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Quality 100 keeps the halves near their pure colours, so the thresholds below hold after
		// decoding.
		Bitmap.createBitmap(pixels, 64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		activity.onPictureTaken(jpeg.toByteArray(), null);

		File[] files = folder.getRoot().listFiles();
		assertEquals(1, files.length);
		return files[0];
	}

	@Test
	public void shotWithColourFilterIsSavedGreyInFolderAndShown() throws Exception {
		// The folder is set before the activity is built, so the shot lands in the temporary
		// folder.
		preferences().edit().putString("folder", folder.getRoot().getPath()).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		strip(activity).performItemClick(null, 17, 17);
		assertEquals("Red", EffectThumbnailAdapter.label(17));

		File file = shoot(activity);
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		// x 12 and x 52 lie well inside each half, away from the JPEG blur at the border at x 32.
		int red = saved.getPixel(12, 16), blue = saved.getPixel(52, 16);
		// After the Red filter, the red half must be grey, its three channels within 12 of each
		// other; red turns bright, above 180, and blue dark, below 60.
		assertTrue(Math.abs(Color.red(red) - Color.blue(red)) < 12 && Math.abs(Color.green(red) - Color.blue(red)) < 12);
		assertTrue(Color.green(red) > 180 && Color.green(blue) < 60);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(file.getPath(), intent.getData().getPath());
		PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
		BitmapDrawable shown = (BitmapDrawable)((ImageView)photo.findViewById(R.id.photo)).getDrawable();
		// Width 64 shows that no crop happened without the square setting.
		assertEquals(64, shown.getBitmap().getWidth());
	}

	@Test
	public void squareShotIsCroppedToItsCentre() throws Exception {
		// With square on, the 64x32 shot is cut to its centre 32x32.
		preferences().edit().putString("folder", folder.getRoot().getPath()).putBoolean("square", true).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		Bitmap saved = BitmapFactory.decodeFile(shoot(activity).getPath());
		assertEquals(32, saved.getWidth());
		assertEquals(32, saved.getHeight());
	}
}
