/*
 * Reads the intent's data Uri through MyUri, decodes the file at that path at full size, and shows
 * it in the photo ImageView.
 */
package com.pellevan.xnblackcam;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the photo of the intent's Uri.
 */
public class PhotoBaseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo);

		MyUri uri = new MyUri(getIntent().getData());
		ImageView image = findViewById(R.id.photo);
		image.setImageBitmap(BitmapFactory.decodeFile(uri.filePath()));
	}
}
