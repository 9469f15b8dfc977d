/*
 * Stand-in for OpenCV's Android helper org.opencv.android.Utils, which exists only in the Android
 * OpenCV SDK: copies real pixels between an android.graphics.Bitmap and an org.opencv.core.Mat
 * (RGBA, CV_8UC4) through Bitmap.getPixels/setPixels and Mat.put/get.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
	/**
	 * (Re)creates mat as height x width CV_8UC4 and fills it with the bitmap's pixels as R, G, B,
	 * A bytes (not premultiplied).
	 */
	public static void bitmapToMat(Bitmap bmp, Mat mat) {
		if (bmp == null || mat == null) {
			throw new IllegalArgumentException("bmp and mat must not be null");
		}
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		// getPixels yields unpremultiplied colour, whereas the SDK's two-argument call copies the
		// bitmap's stored, premultiplied bytes.
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);

		byte[] data = new byte[pixels.length * 4];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			data[i * 4] = (byte) (p >> 16);
			data[i * 4 + 1] = (byte) (p >> 8);
			data[i * 4 + 2] = (byte) p;
			data[i * 4 + 3] = (byte) (p >>> 24);
		}
		mat.create(height, width, CvType.CV_8UC4);
		mat.put(0, 0, data);
	}

	/**
	 * Writes mat (CV_8UC4 RGBA) into bmp, which must be mutable and of the same size.
	 */
	public static void matToBitmap(Mat mat, Bitmap bmp) {
		if (bmp == null || mat == null) {
			throw new IllegalArgumentException("bmp and mat must not be null");
		}
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		if (mat.cols() != width || mat.rows() != height) {
			throw new IllegalArgumentException("mat is " + mat.cols() + "x" + mat.rows()
					+ ", bitmap is " + width + "x" + height);
		}
		// Only four-channel mats pass here; the SDK also converts CV_8UC1 and CV_8UC3 mats.
		if (mat.type() != CvType.CV_8UC4) {
			throw new IllegalArgumentException("mat type must be CV_8UC4");
		}
		Mat src = mat.isContinuous() ? mat : mat.clone();
		byte[] data = new byte[width * height * 4];
		src.get(0, 0, data);
		if (src != mat) {
			src.release();
		}

		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int o = i * 4;
			pixels[i] = ((data[o + 3] & 0xff) << 24) | ((data[o] & 0xff) << 16) | ((data[o + 1] & 0xff) << 8) | (data[o + 2] & 0xff);
		}
		bmp.setPixels(pixels, 0, width, 0, 0, width, height);
	}
}
