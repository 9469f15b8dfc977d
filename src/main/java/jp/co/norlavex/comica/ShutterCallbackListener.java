/*
 * Empty shutter callback, so the shutter event triggers no action in the shot activity.
 */
package jp.co.norlavex.comica;

import android.hardware.Camera;

class ShutterCallbackListener implements Camera.ShutterCallback {
	final ActivityCameraShot activity;
	ShutterCallbackListener(ActivityCameraShot activity) {
		this.activity = activity;
	}
	@Override
	public void onShutter() {
	}
}
