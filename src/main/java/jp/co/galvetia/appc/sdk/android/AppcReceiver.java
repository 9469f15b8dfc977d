package jp.co.galvetia.appc.sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 受信時に何もしないレシーバー
 * @see android.content.BroadcastReceiver
 */
class AppcReceiver extends BroadcastReceiver {
	/**
	 * Stored only. onReceive ignores every broadcast, so registering this receiver has no effect
	 * beyond holding the listener.
	 */
	final ExecuteClickListener parentListener;

	/**
	 * @param parentListener  保持する呼び出し元
	 */
	AppcReceiver(ExecuteClickListener parentListener){
		super();
		this.parentListener = parentListener;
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
