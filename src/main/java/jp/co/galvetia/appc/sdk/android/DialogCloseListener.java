/*
 * Default close action. It dismisses the clicked dialog, then drops every cached flow dialog so a
 * later showDialog builds them anew.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
	final AgreementDialogHelper dialogs;
	
	DialogCloseListener(final AgreementDialogHelper dialogs){
		this.dialogs = dialogs;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialogs.removeDialogs();		
	}

}
