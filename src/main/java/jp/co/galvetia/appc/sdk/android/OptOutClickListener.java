/*
 * Positive button of the opt-out dialog. It clears the cached dialogs first, so the choice dialog
 * is rebuilt with the currently stored choice preselected, then dismisses the clicked one.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

class OptOutClickListener implements DialogInterface.OnClickListener {
	final AgreementDialogHelper dialogs;
	
	OptOutClickListener(final AgreementDialogHelper dialogs){
		this.dialogs = dialogs;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialogs.removeDialogs();
		dialogs.activity.showDialog(AgreementDialogHelper.DIALOG_CHOICE);
  	   dialog.dismiss();
   }
}
