/*
 * Applies exposure seek bar moves to the camera and shows the new value in both exposure labels.
 */
package jp.co.norlavex.comica;

import android.hardware.Camera;
import android.widget.SeekBar;

class ExposureSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
	final ActivityCameraShot shot;
	
	ExposureSeekBarListener(ActivityCameraShot shot) {
		super();
		
		this.shot = shot;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Only user drags act here, so setProgress calls made from code do not reach the camera.
		if (fromUser == true) {
			// Progress is offset by maxExposure: with maxExposure 12, progress 15 gives +3 and
			// progress 0 gives -12.
			shot.exposureValue = progress - shot.maxExposure;
			Camera.Parameters params = shot.camera.getParameters();
			params.setExposureCompensation(shot.exposureValue);
			shot.camera.setParameters(params);
			shot.evDialogText.setText(Integer.toString(shot.exposureValue));
			shot.evText.setText(Integer.toString(shot.exposureValue));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
