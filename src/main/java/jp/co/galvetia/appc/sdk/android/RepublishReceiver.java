/*
 * Final receiver of the ordered remove broadcast sent when the republish option is executed. After
 * every other receiver has run, it stores and saves agreement "1" and shows the agreed dialog. Any
 * exception from showDialog is only logged.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RepublishReceiver extends BroadcastReceiver {
	
	final ExecuteClickListener parentListener;
	
	RepublishReceiver(final ExecuteClickListener parent){
		super();
		parentListener = parent;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		parentListener.dialogs.sdkHelper.setAgreement("1");
        parentListener.dialogs.sdkHelper.saveAgreement();
		try {
		parentListener.dialogs.activity.showDialog(AgreementDialogHelper.DIALOG_AGREED);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
