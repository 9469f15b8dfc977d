/*
 * Final receiver of the gid-set broadcast sent by GidFetchTask. It calls onGidMissing or
 * onGidPresent according to the task's gid field, which holds the execute argument rather than the
 * fetched value. It then releases the owner's lock.
 */
package jp.co.galvetia.appc.sdk.android.gid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GidSetReceiver extends BroadcastReceiver {
	final GidFetchTask task;

	GidSetReceiver(GidFetchTask task) {
		this.task = task;
	}

	public void onReceive(Context context, Intent intent) {
		if (task.gid == null)
			task.owner.onGidMissing(task.owner.context, null);
		else {
			task.owner.onGidPresent(task.owner.context, null);
		}
		SdkHelper.logger.info(task.owner.context.getPackageName()
				+ ":network:setsid");
		task.owner.releaseLock();
	}
}
