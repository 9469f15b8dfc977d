package jp.co.galvetia.appc.sdk.android.gid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GidSetReceiver extends BroadcastReceiver {
	final GidFetchTask task;

	GidSetReceiver(GidFetchTask task) {
		this.task = task;
	}

	public void onReceive(Context paramContext, Intent paramIntent) {
		if (task.gid == null)
			task.owner.onGidMissing(task.owner.context, null);
		else {
			task.owner.onGidPresent(task.owner.context, null);
		}
		SdkHelper.logger.info2(task.owner.context.getPackageName()
				+ ":network:setsid");
		task.owner.releaseLock();
	}
}
