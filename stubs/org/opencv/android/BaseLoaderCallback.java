/*
 * Stand-in for OpenCV's Android helper org.opencv.android.BaseLoaderCallback, which exists only in
 * the Android OpenCV SDK: there is no OpenCV Manager service here, so onManagerConnected only
 * reports a status the subclass did not handle.
 */
package org.opencv.android;

import android.content.Context;

public abstract class BaseLoaderCallback {
	public BaseLoaderCallback(Context AppContext) {
	}

	/**
	 * The SDK shows an error dialog for a failed status; the stand-in only writes it to stderr.
	 */
	public void onManagerConnected(int status) {
		// Even a success status is printed here, where the SDK does nothing for it.
		System.err.println("OpenCV loader status " + status);
	}
}
