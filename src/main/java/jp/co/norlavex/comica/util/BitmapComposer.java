/*
 * Resizes a bitmap with OpenCV, which is initialised once when the class loads. The source becomes
 * a Mat, is resized in place with area interpolation, and is copied into a new ARGB_8888 bitmap of
 * the requested size. A null source returns null.
 */
package jp.co.norlavex.comica.util;

import android.content.Context;
import android.graphics.Bitmap;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * 画像をリサイズするためのユーティリティクラスです。
 */
public class BitmapComposer {

	static {
		// OpenCVライブラリを読み込む
		OpenCVLoader.initDebug();
	}

	/**
	 * 画像をリサイズします。
	 * 
	 * @param context
	 *            Context
	 * @param src
	 * @param width
	 * @param height
	 * @return Bitmap
	 */
	public static Bitmap resize(Context context, Bitmap src, int width,
			int height) {

		Bitmap dst = null;

		if (src == null) {
			return dst;
		}

		// Passing status 0 only reaches the callback's debug log, which outputs nothing.
		new OpenCvLoaderCallback(context).onManagerConnected(0);

		Mat mat = new Mat();
		Utils.bitmapToMat(src, mat);

		// INTER_AREA averages the source pixels, and the Mat is overwritten in place.
		Imgproc.resize(mat, mat, new Size(width, height), 0.0, 0.0, Imgproc.INTER_AREA);

		dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Utils.matToBitmap(mat, dst);
		mat.release();

		return dst;

	}
}
