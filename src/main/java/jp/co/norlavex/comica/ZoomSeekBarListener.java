package jp.co.norlavex.comica;

import android.hardware.Camera;
import android.widget.SeekBar;

class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ActivityCameraShot shot;
	
	ZoomSeekBarListener(ActivityCameraShot shot) {
		super();
		
		this.shot = shot;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// This also runs for setProgress calls from the drag gesture, so zoom is applied whatever
		// fromUser is.
		shot.zoomProgress = progress;
		Camera.Parameters params = shot.camera.getParameters();
        params.setZoom(shot.zoomProgress);
        shot.camera.setParameters(params);
        shot.zoomText.setText(Integer.toString(shot.zoomProgress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
        // Touching the bar stops the timer that hides the panels.
        if (shot.hideTimer != null) {
        	shot.hideTimer.cancel();
        }		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
        // Letting go restarts the timer that hides the panels.
        shot.startHideTimer(2);
	}
}
