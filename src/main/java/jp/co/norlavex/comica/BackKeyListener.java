/*
 * Makes the back key, while the alert dialog is open, act like confirming it.
 */
package jp.co.norlavex.comica;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final ActivityCameraAfterAdjust activity;
	BackKeyListener(ActivityCameraAfterAdjust activity) {
		this.activity = activity;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.superOnBackPressed();
			activity.alertDialog.dismiss();
			return true;
		}
		// Other keys return false, so the dialog handles them as usual.
		return false;
	}
};
