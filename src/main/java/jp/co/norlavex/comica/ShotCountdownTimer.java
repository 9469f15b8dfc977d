/*
 * Counts down before a shot, showing the remaining whole seconds. When it finishes, it hides the
 * counter, restores the shot button and clears the shooting flag before calling takePicture.
 */
package jp.co.norlavex.comica;

import android.os.CountDownTimer;
import android.view.View;

import jp.co.norlavex.comica.util.Logger;

/**
 * カメラシャッター用のカウントダウンタイマー
 *
 */
class ShotCountdownTimer extends CountDownTimer {
	final ActivityCameraShot shot;
	
	ShotCountdownTimer(ActivityCameraShot shot, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		
		this.shot = shot;
	}

	@Override
	public void onFinish() {
		shot.countText.setVisibility(View.INVISIBLE);

		shot.shotButton.setBackgroundResource(R.drawable.btn_selector_state_shot);
		shot.shooting    = false;

		shot.takePicture();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		Logger.info("sec = " + millisUntilFinished);
		// Integer division truncates, so 2999 ms left shows "2".
		shot.countText.setText(String.format("%d", (millisUntilFinished / 1000)));
	}
}
