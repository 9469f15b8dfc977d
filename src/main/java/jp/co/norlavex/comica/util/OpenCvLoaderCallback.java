/*
 * Status 0 only logs through Logger.debug, which outputs nothing. Every other status goes to
 * BaseLoaderCallback's own handling.
 */
package jp.co.norlavex.comica.util;

import android.content.Context;

import org.opencv.android.BaseLoaderCallback;

class OpenCvLoaderCallback extends BaseLoaderCallback {

	OpenCvLoaderCallback(Context AppContext) {
		super(AppContext);
	}

	@Override
	public void onManagerConnected(int status) {
		switch (status) {
		// 読み込み成功
		case 0: {
			Logger.debug("OpenCV loaded successfully");

		}
			break;
		default: {
			super.onManagerConnected(status);
		}
			break;
		}
	}

}
