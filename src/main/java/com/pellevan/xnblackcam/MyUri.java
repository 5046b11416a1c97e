/*
 * Pairs a Uri with a file path, which is taken from the Uri's own path unless one is passed in.
 */
package com.pellevan.xnblackcam;

import android.net.Uri;

public class MyUri {
	MyUri(Uri uri) {
		mUri = uri;
		mFilePath = uri.getPath();
	}
	
	MyUri(Uri uri, String path) {
		mUri = uri;
		mFilePath = path;
	}
	
	String filePath() {
		return mFilePath;
	}
	
	Uri uri() {
		return mUri;
	}
	
	private Uri mUri;
	private String mFilePath;	
}
