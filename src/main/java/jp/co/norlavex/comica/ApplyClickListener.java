package jp.co.norlavex.comica;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
	final ActivityCameraAfterAdjust activity;
	ApplyClickListener(ActivityCameraAfterAdjust activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// All apply logic lives in brightnessPanel. This listener only forwards the click.
		activity.brightnessPanel.apply();
	}
};
