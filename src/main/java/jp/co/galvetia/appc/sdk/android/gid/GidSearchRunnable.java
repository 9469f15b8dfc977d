/*
 * Runnable that asks SdkHelper.runTask to run the owner's gidAction with an empty parameter list.
 */
package jp.co.galvetia.appc.sdk.android.gid;

import java.util.ArrayList;

class GidSearchRunnable implements Runnable {
	final SdkHelper owner;

	GidSearchRunnable(SdkHelper sdkHelper) {
		owner = sdkHelper;
	}

	public void run() {
		SdkHelper.runTask(owner, owner.gidAction, new ArrayList());
	}
}
