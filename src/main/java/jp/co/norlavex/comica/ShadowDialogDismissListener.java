/*
 * Closes the shadow selection dialog when its close button is tapped.
 */
package jp.co.norlavex.comica;

import android.view.View;

class ShadowDialogDismissListener implements View.OnClickListener {
	final ShadowSelectDialog dialog;
	ShadowDialogDismissListener(ShadowSelectDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
};
