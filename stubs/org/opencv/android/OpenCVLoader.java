/*
 * Stand-in for OpenCV's Android loader org.opencv.android.OpenCVLoader, which exists only in the
 * Android OpenCV SDK: initDebug() loads the natives that Maven's org.openpnp:opencv bundles for
 * this host (nu.pattern.OpenCV.loadLocally()) instead of the app's libopencv_java.
 */
package org.opencv.android;

public class OpenCVLoader {
	/** Set once the natives are in; loading again in the same class loader would fail. */
	private static boolean loaded = false;

	/**
	 * Loads the OpenCV natives on the first call; later calls only report the outcome.
	 *
	 * @return true when the natives are loaded
	 */
	public static synchronized boolean initDebug() {
		if (!loaded) {
			try {
				nu.pattern.OpenCV.loadLocally();
				loaded = true;
			} catch (Throwable e) {
				// UnsatisfiedLinkError or an unsupported platform: the caller sees false.
				e.printStackTrace();
			}
		}
		return loaded;
	}
}
