package jp.co.norlavex.comica;

import android.view.View;

class ResultActionClickListener implements View.OnClickListener {
	final ResultDialogClickListener inner;
	ResultActionClickListener(ResultDialogClickListener inner) {
		this.inner = inner;
	}
	@Override
	public void onClick(View v) {
		// The tag must be "save", "retake", "share" or "complete". Other tags do nothing, and a
		// null tag throws NullPointerException.
		String action = (String) v.getTag();
		if (action.equals("save")) {
			inner.activity.saveImage();
			// The dialog is dismissed only after the action returns.
			inner.activity.extraDialog.dismiss();
		} else if (action.equals("retake")) {
			inner.activity.onBackPressed();
			inner.activity.extraDialog.dismiss();
		} else if (action.equals("share")) {
			inner.activity.shareImage();
			inner.activity.extraDialog.dismiss();
		} else if (action.equals("complete")) {
			inner.activity.confirmExit();
			inner.activity.extraDialog.dismiss();
		}
	}
}
