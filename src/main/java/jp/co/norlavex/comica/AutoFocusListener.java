/*
 * Clears the shot activity's focusing flag when an autofocus pass ends, whether or not it
 * succeeded.
 */
package jp.co.norlavex.comica;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
	final ActivityCameraShot activity;
	AutoFocusListener(ActivityCameraShot activity) {
		this.activity = activity;
	}
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		activity.focusing = false;
	}
}
