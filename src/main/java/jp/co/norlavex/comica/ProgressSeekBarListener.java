/*
 * Pushes brightness seek bar changes into the activity's koma info and re-renders the adjusted
 * image from the original bitmap.
 */
package jp.co.norlavex.comica;

import android.widget.SeekBar;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	int lastProgress;
	final ActivityCameraAfterAdjust activity;
	ProgressSeekBarListener(ActivityCameraAfterAdjust activity) {
		this.activity = activity;
		// Starts at 5, so a first callback that reports progress 5 causes no re-render, while any
		// other value does.
		lastProgress = 5;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		if (lastProgress != progress) {
			activity.komaInfo.setBrightness(progress);
			lastProgress = progress;

			activity.processor.applyAdjustment(activity.originalBitmap,activity.komaInfo);
		}

	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
};
