/*
 * Broadcast receiver that ignores every broadcast it gets and only keeps a reference to its
 * SdkHelper owner.
 */
package jp.co.galvetia.appc.sdk.android.gid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NoopReceiver extends BroadcastReceiver {
	final SdkHelper owner;

	NoopReceiver(SdkHelper sdkHelper) {
		owner = sdkHelper;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
