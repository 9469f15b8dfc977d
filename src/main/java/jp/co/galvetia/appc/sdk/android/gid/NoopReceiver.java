package jp.co.galvetia.appc.sdk.android.gid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NoopReceiver extends BroadcastReceiver {
	final SdkHelper owner;

	NoopReceiver(SdkHelper paramSdkHelper) {
		owner = paramSdkHelper;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
	}
}
