/*
 * Negative button of the opt-out dialog. It shows the privacy dialog again, reusing the cached one
 * if it has not been removed, then dismisses the clicked dialog.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final AgreementDialogHelper dialogs;
	
	
	CancelClickListener(final AgreementDialogHelper dialogs){
		this.dialogs = dialogs;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
 	   dialogs.activity.showDialog(AgreementDialogHelper.DIALOG_PRIVACY);
 	   dialog.dismiss();
  }
}
