/*
 * Positive button of the choice dialog, acting on the checked radio option. Yes removes the id,
 * stores "0" without saving and sends the ordered remove broadcast; RepublishReceiver then records
 * agreement once it completes. No removes the id, saves "0", sends the broadcast to AppcReceiver
 * and shows the disagreed dialog at once.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class ExecuteClickListener implements DialogInterface.OnClickListener {

	final AgreementDialogHelper dialogs;
	
	ExecuteClickListener(final AgreementDialogHelper dialogs){
		this.dialogs = dialogs;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		
		// Returns -1 when nothing is checked. Neither branch then runs and the dialog is only
		// dismissed.
		int radioId = dialogs.radioGroup.getCheckedRadioButtonId();
  	   dialogs.activity.findViewById(radioId);
  	   
  	   int yesId = dialogs.yesRadio.getId();
  	   int noId = dialogs.noRadio.getId();
  	   
  	   // For this option the agreed state is saved only later, in RepublishReceiver, after every
  	   // broadcast receiver has run.
  	   if(yesId == radioId){
  		   dialogs.sdkHelper.removeGid(dialogs.activity, null);
  	    	dialogs.sdkHelper.setAgreement("0");
  		   Intent i = new Intent("jp.co.galvetia.appc.sdk.android.remote.command.gid.remove");
	       dialogs.activity.sendOrderedBroadcast( i, null, new RepublishReceiver(this), null, Activity.RESULT_OK, "r1", new Bundle());	
  	   }else if(noId == radioId){
  		   dialogs.sdkHelper.removeGid(dialogs.activity, null);
  	    	dialogs.sdkHelper.setAgreement("0");
  	 	    dialogs.sdkHelper.saveAgreement();
	       Intent i = new Intent("jp.co.galvetia.appc.sdk.android.remote.command.gid.remove");
	       dialogs.activity.sendOrderedBroadcast( i, null, new AppcReceiver(this), null, Activity.RESULT_OK, "r1", new Bundle());	
	       // A failing showDialog is only logged, so the dismiss below still runs.
	       try {
	    	   dialogs.activity.showDialog(AgreementDialogHelper.DIALOG_DISAGREED);
			} catch (Exception e) {
				e.printStackTrace();
			}
  	   } 
  	   
  	   
  	   dialog.dismiss();
		
	}

}
