package jp.co.norlavex.comica.deco;

import android.view.MotionEvent;
import android.view.View;

/**
 * タッチダウンリスナー.
 */
class TouchDownListener implements View.OnTouchListener{

	/** デコレーションアクティビティ */
	final ActivityDecoration decoration;

	/**
	 * コンストラクタ.
	 */
	TouchDownListener(ActivityDecoration target) {
		this.decoration = target;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (decoration.currentStamp != null) {
					decoration.currentStamp.deselect();
				}
				// Consuming ACTION_DOWN deselects the current stamp, if any, and keeps the rest of the
				// gesture on this view; other actions return false.
				ret = true;
				break;
			default:
				ret = false;
		}
		return ret;
	}
}
