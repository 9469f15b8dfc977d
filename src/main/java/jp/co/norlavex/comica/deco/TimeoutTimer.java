package jp.co.norlavex.comica.deco;

import android.os.CountDownTimer;

/**
 * タイムアウト計測用.
 *
 */
class TimeoutTimer extends CountDownTimer {

	/** デコレーションアクティビティ */
	final ActivityDecoration decoration;

	/**
	 * コンストラクタ.
	 * @param millisInFuture 終了時間
	 * @param countDownInterval 通知間隔
	 */
	TimeoutTimer(ActivityDecoration target, final long millisInFuture,
			final long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.decoration = target;
	}

	@Override
	public void onTick(final long millisUntilFinished) {
		// 何もしない
	}

	@Override
	public void onFinish() {
		// Ticks do nothing, so only the total duration matters; on expiry the current stamp is
		// deselected if there is one.
		if (decoration.currentStamp != null) {
			decoration.currentStamp.deselect();
		}
	}
}
