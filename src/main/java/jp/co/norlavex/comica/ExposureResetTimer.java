/*
 * When the countdown ends, clears the pinching and scrolling flags, hides both adjustment panels
 * and shows the current exposure value in evText; ticks do nothing.
 */
package jp.co.norlavex.comica;

import android.os.CountDownTimer;
import android.view.View;

/**
 * 露出/ズーム調整レイアウト非表示用のタイマー
 *
 */
class ExposureResetTimer extends CountDownTimer {
	final ActivityCameraShot shot;

	ExposureResetTimer(ActivityCameraShot shot, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);

		this.shot = shot;
	}

	@Override
	public void onFinish() {
		shot.pinching = false;
		shot.scrolling = false;
		shot.zoomLayout.setVisibility(View.INVISIBLE);
		shot.evLayout.setVisibility(View.INVISIBLE);
		shot.evText.setText(Integer.toString(shot.exposureValue));
		shot.evText.setVisibility(View.VISIBLE);
	}

	public void onTick(long millisUntilFinished) {
	}
}
