/*
 * Reacts on the handler's thread to result codes from the shot activity, either reporting a save
 * failure or moving on to the adjust screen with the current koma data.
 */
package jp.co.norlavex.comica;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class CameraShotHandler extends Handler {
	final ActivityCameraShot activity;
	CameraShotHandler(ActivityCameraShot activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			// Any what value other than -1 or 1, including 0, falls to default and finishes the
			// activity.
			case -1:
				ToastMessages.makeSaveErrorToast(activity).show();
				break;
			case 1:
				Intent intent = new Intent();
				intent.setClass(activity, ActivityCameraAfterAdjust.class);
				intent.putExtra("KOMA_INFO", activity.komaInfo);
				intent.putExtra("KOMA_INDEX", activity.komaIndex);
				intent.putExtra("KOMA_DIR_NAME", activity.komaDirName);
				activity.startActivity(intent);
				break;
			default:
				activity.finish();
				break;
		}

	}
}
