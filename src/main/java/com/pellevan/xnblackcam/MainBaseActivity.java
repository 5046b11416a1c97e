/*
 * Runs the camera screen around one Camera that onResume opens with the resolution saved for its
 * id, and onPause releases. The preview starts only when both the camera and the surface exist, so
 * onResume and surfaceCreated each try it, and the later of the two succeeds. The strip's
 * selection lives in the adapter, which onResume rebuilds from the saved filter list. Settings
 * hands PrefsActivity the camera's supported sizes. onPictureTaken reads the overlay and the
 * adapter, writes the filtered JPEG to the "folder" setting, then opens PhotoActivity on that
 * file.
 */
package com.pellevan.xnblackcam;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Camera screen: preview, overlay, filter strip, Shoot and Settings. A shot is filtered, cropped
 * to a square when the overlay is square, saved in the "folder" setting and shown in PhotoActivity.
 */
public class MainBaseActivity extends Activity implements SurfaceHolder.Callback, Camera.PictureCallback {

	private Camera mCamera;
	/**
	 * Stays 0 in this class; it chooses both the opened camera and its resolution key.
	 */
	private int mCameraId = 0;
	private SurfaceHolder mHolder;
	/**
	 * True only between surfaceCreated and surfaceDestroyed; startPreview needs it because
	 * setPreviewDisplay requires a live surface.
	 */
	private boolean mHasSurface = false;
	private OverlayPreview mOverlay;
	private EffectThumbnailAdapter mAdapter;

	/**
	 * Each camera keeps its own resolution, stored as "W H".
	 */
	public static String getCameraPreferenceKey(int cameraId) {
		// Camera 0 gives "resolution_0", holding a value such as "1920 1080".
		return "resolution_" + cameraId;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		mHolder = ((SurfaceView)findViewById(R.id.preview)).getHolder();
		// Before Android 3.0 a camera preview needed a push-buffer surface; later platforms ignore
		// this setting.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mHolder.addCallback(this);
		mOverlay = findViewById(R.id.overlay);

		mAdapter = new EffectThumbnailAdapter(this);
		Gallery strip = findViewById(R.id.strip);
		strip.setAdapter(mAdapter);
		strip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A refused tap only shows the toast, so the previous selection stays, which is -1
				// before any choice.
				if (EffectThumbnailAdapter.isPro(position)) {
					Toast.makeText(MainBaseActivity.this, R.string.pro_only, Toast.LENGTH_SHORT).show();
				}
				else {
					mAdapter.setCurrentIndex(position);
				}
			}
		});

		findViewById(R.id.shoot).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the JPEG callback is given, so the shot arrives in onPictureTaken.
				mCamera.takePicture(null, null, MainBaseActivity.this);
			}
		});

		findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Intent extras carry int arrays, so the sizes are split into parallel lists:
				// "1920x1080,640x480" gives widths {1920, 640} and heights {1080, 480}.
				List<Camera.Size> sizes = mCamera.getParameters().getSupportedPictureSizes();
				int widthList[] = new int[sizes.size()];
				int heightList[] = new int[sizes.size()];
				for (int i = 0; i < sizes.size(); i++) {
					widthList[i] = sizes.get(i).width;
					heightList[i] = sizes.get(i).height;
				}
				Intent intent = new Intent(MainBaseActivity.this, PrefsActivity.class);
				intent.putExtra("cameraId", mCameraId);
				intent.putExtra("width_list", widthList);
				intent.putExtra("height_list", heightList);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// The camera is opened on every resume because onPause releases it.
		mCamera = Camera.open(mCameraId);
		// Nothing saved gives "", which splits to one element, so the camera default stays; "1920
		// 1080" splits to two.
		String[] size = preferences.getString(getCameraPreferenceKey(mCameraId), "").split(" ");
		if (size.length == 2) {
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setPictureSize(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
			mCamera.setParameters(parameters);
		}
		// If the surface is not ready yet, this does nothing and surfaceCreated starts the preview
		// later.
		startPreview();

		mOverlay.setUseGrid(preferences.getBoolean("grid", true));
		mOverlay.setSquare(preferences.getBoolean("square", false));

		// Settings may have reordered or disabled filters.
		mAdapter.init(this);
		// The strip redraws only after this notification, so the rebuilt list reaches the screen.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mCamera.stopPreview();
		mCamera.release();
		// Null marks the camera closed, so startPreview skips it until the next resume.
		mCamera = null;
	}

	private void startPreview() {
		if (mCamera != null && mHasSurface) {
			try {
				mCamera.setPreviewDisplay(mHolder);
			} catch (IOException e) {
			}
			mCamera.startPreview();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHasSurface = false;
	}

	/**
	 * The table is 8x8 tiles of 64x64: blue picks the tile, red runs across it and green down.
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// The camera stops its preview after takePicture, so it is restarted before the slow
		// filtering.
		startPreview();
		Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
		// A 64x32 shot cropped square gives side 32, x 16 and y 0, the centre block.
		int x = 0, y = 0, w = picture.getWidth(), h = picture.getHeight();
		if (mOverlay.isSquare()) {
			int side = Math.min(w, h);
			x = (w - side)/2;
			y = (h - side)/2;
			w = h = side;
		}
		int[] pixels = new int[w * h];
		// The stride is w, so the cropped block fills pixels row after row with no gaps.
		picture.getPixels(pixels, 0, w, x, y, w, h);
		picture.recycle();

		int index = mAdapter.currentIndex();
		// Index -1 means nothing is selected, and a lookup id of 0 leaves the pixels unfiltered.
		int lookupId = (index < 0) ? 0 : EffectThumbnailAdapter.lookup(index);
		if (lookupId != 0) {
			Bitmap lookup = BitmapFactory.decodeResource(getResources(), lookupId);
			int[] table = new int[512 * 512];
			lookup.getPixels(table, 0, 512, 0, 0, 512, 512);
			lookup.recycle();
			for (int i = 0; i < pixels.length; i++) {
				int r = (pixels[i] >> 16) & 0xFF, g = (pixels[i] >> 8) & 0xFF, b = pixels[i] & 0xFF;
				// Example: pure red (255,0,0) has b/4 0, so tile 0, row 0, column 63, entry 63;
				// pure blue (0,0,255) has b/4 63, so tile row 7 and column 7, entry (448*512)+448
				// = 229824. The table entry, alpha included, replaces the pixel.
				pixels[i] = table[((b/4/8)*64 + g/4) * 512 + (b/4%8)*64 + r/4];
			}
		}
		Bitmap photo = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);

		// With no folder saved, the external storage root is used.
		String folder = PreferenceManager.getDefaultSharedPreferences(this).getString("folder", Environment.getExternalStorageDirectory().toString());
		// Locale.US keeps the digits in the name ASCII on every device locale.
		File file = new File(folder, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.close();
		} catch (IOException e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			// On a write error, PhotoActivity is not opened and the toast shows the exception
			// message.
			return;
		}
		photo.recycle();

		// PhotoActivity gets the file: Uri as intent data, and PhotoBaseActivity reads the path
		// back through MyUri.
		MyUri uri = new MyUri(Uri.fromFile(file), file.getPath());
		Intent intent = new Intent(this, PhotoActivity.class);
		intent.setData(uri.uri());
		startActivity(intent);
	}
}
