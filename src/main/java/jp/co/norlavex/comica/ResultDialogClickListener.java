/*
 * Builds a new result menu dialog on every click and stores it in the activity's menuDialog, so
 * the action listener can dismiss it. Then it shows the dialog.
 */
package jp.co.norlavex.comica;

import android.view.View;

/**
 * 結果メニューダイアログ(保存、撮り直し、共有、完了)を表示するClickListener
 *
 */
class ResultDialogClickListener implements View.OnClickListener {
	final ActivityCameraAfterAdjust activity;
	ResultDialogClickListener(ActivityCameraAfterAdjust activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// The action listener holds this listener in order to reach the activity.
		View.OnClickListener listener = new ResultActionClickListener(this);
		// fromKomaView selects the menu variant without the retake entry.
		if (activity.fromKomaView) {
			activity.menuDialog = DialogFactory.createCameraAfterAdjustMenuNoRetake(activity, listener);
		} else {
			activity.menuDialog = DialogFactory.createCameraAfterAdjustMenu(activity, listener);
		}
		activity.menuDialog.show();
    }
};
