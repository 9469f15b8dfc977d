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
		// A new dialog is built on each click and stored in activity.extraDialog, which the action
		// listener later dismisses.
		View.OnClickListener listener = new ResultActionClickListener(this);
		// fromKomaView selects the menu variant without the retake entry.
		if (activity.fromKomaView) {
			activity.extraDialog = DialogFactory.createCameraAfterAdjustMenuNoRetake(activity, listener);
		} else {
			activity.extraDialog = DialogFactory.createCameraAfterAdjustMenu(activity, listener);
		}
		activity.extraDialog.show();
    }
};
