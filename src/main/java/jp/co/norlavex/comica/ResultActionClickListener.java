/*
 * Routes a tap on a result menu entry to the matching activity action, chosen by the view's String
 * tag, and then closes the menu dialog.
 */
package jp.co.norlavex.comica;

import android.view.View;

class ResultActionClickListener implements View.OnClickListener {
	final ResultDialogClickListener dialogListener;
	ResultActionClickListener(ResultDialogClickListener dialogListener) {
		this.dialogListener = dialogListener;
	}
	@Override
	public void onClick(View v) {
		String action = (String) v.getTag();
		// A null tag throws here, and an unrecognised tag does nothing and leaves the menu open.
		if (action.equals("save")) {
			dialogListener.activity.saveImage();
			dialogListener.activity.menuDialog.dismiss();
		} else if (action.equals("retake")) {
			dialogListener.activity.onBackPressed();
			dialogListener.activity.menuDialog.dismiss();
		} else if (action.equals("share")) {
			dialogListener.activity.shareImage();
			dialogListener.activity.menuDialog.dismiss();
		} else if (action.equals("complete")) {
			dialogListener.activity.confirmExit();
			dialogListener.activity.menuDialog.dismiss();
		}
	}
}
