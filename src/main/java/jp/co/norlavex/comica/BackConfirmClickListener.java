/*
 * Dialog button handler that leaves the adjust screen through the activity's default back handling
 * and then closes its alert dialog.
 */
package jp.co.norlavex.comica;

import android.content.DialogInterface;

class BackConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	final ActivityCameraAfterAdjust activity;
	BackConfirmClickListener(ActivityCameraAfterAdjust activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Runs for any button: superOnBackPressed first, then dismiss.
		activity.superOnBackPressed();
		activity.alertDialog.dismiss();
	}
};
