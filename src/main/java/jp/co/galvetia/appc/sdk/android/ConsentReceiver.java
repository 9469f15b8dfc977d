package jp.co.galvetia.appc.sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * コンセント・レシーバー
 * @see android.content.BroadcastReceiver
 */
class ConsentReceiver extends BroadcastReceiver {
	final AgreementDialogHelper consent;

	/**
	 * @param consent  コンセント
	 */
	ConsentReceiver(AgreementDialogHelper consent) {
		super();
		// Kept for the receiver's lifetime, but onReceive never reads it, and every broadcast is
		// ignored.
		this.consent = consent;
	}

	/**
	 * 何もしない
	 * @param context
	 * @param intent
	 * @see android.content.BroadcastReceiver#onReceive(Context, Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

	}

}
