/*
 * Final receiver for a gid search broadcast. It reads the "gid_search_result" list from the result
 * extras and either adopts a gid, records an empty one with status "0", or starts a GidFetchTask.
 * It always releases the owner's lock at the end.
 */
package jp.co.galvetia.appc.sdk.android.gid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

class GidSearchReceiver extends BroadcastReceiver {
	final SdkHelper owner;
	private final String gid;

	GidSearchReceiver(SdkHelper sdkHelper, String gid) {
		owner = sdkHelper;
		this.gid = gid;
	}

	public void onReceive(Context context, Intent intent) {
		Bundle bundle = getResultExtras(false);
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			SdkHelper.logger.info("obj:" + key + ":" + value.toString());
		}
		ArrayList<String> result = bundle.getStringArrayList("gid_search_result");
		boolean retryNetwork = false;
		boolean reset = false;
		String selectedGid = "";
		if (result == null) {
			result = new ArrayList<String>();
		}
		// The first decisive entry wins. With a stored gid, ["", "abc"] skips "" and adopts "abc".
		// With no stored gid, the leading "" takes the retry branch and "abc" is never looked at.
		for (int i = 0, ic = result.size(); i < ic; i++) {
			SdkHelper.logger.info("i:" + i + ":" + result.get(i));
			if (result.get(i) != null && !result.get(i).equals("")) {
				retryNetwork = false;
				reset = true;
				selectedGid = result.get(i);
				break;
			} else if (result.get(i) != null && result.get(i).equals("")
					&& owner.getStoredGid() == null) {
				retryNetwork = true;
				reset = false;
				selectedGid = "";
				break;
			}
		}
		long timestamp = System.currentTimeMillis();

		if (reset) {
			owner.saveGid(selectedGid);
			owner.setStatus("1");
		} else {
			if (retryNetwork) {
				owner.saveGid(selectedGid);
				owner.setStatus("0");
			} else {
				GidFetchTask task = new GidFetchTask(owner);
				task.execute(gid);
			}
		}
		SdkHelper.logger.info(owner.context.getPackageName() + ":lock release");
		// Runs on every path, including the one that has just started an asynchronous fetch.
		owner.releaseLock();
	}
}
