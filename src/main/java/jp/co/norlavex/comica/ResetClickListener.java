package jp.co.norlavex.comica;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
	final ActivityCameraAfterAdjust activity;
	ResetClickListener(ActivityCameraAfterAdjust activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// All reset logic lives in brightnessPanel. This listener only forwards the click.
		activity.brightnessPanel.reset();
	}
};
