/*
 * Started service that starts a gid search on a background StopThread when SdkHelper has no gid
 * yet, and otherwise logs the stored gid and stops at once; binding returns null.
 */
package jp.co.galvetia.appc.sdk.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import jp.co.galvetia.appc.sdk.android.gid.SdkHelper;
import jp.co.galvetia.appc.sdk.android.util.Logger;

public class IdService  extends Service {
	public static final Logger LOG = new Logger("appC-IDSERVICE");

	@Override
	public void onCreate() {
	}

	@Override
    public void onDestroy() {
		super.onDestroy();
	}

	@Override
    public void onStart(final Intent intent, final int startId) {
        final SdkHelper session = SdkHelper.getInstance(this, new Intent(""));

        // GIDが未取得の場合のみ検索スレッドを開始
        String gid = session.getGid();
        // A null or empty gid counts as missing; the service then keeps running until StopThread
        // stops it about 30 seconds later.
        if (gid == null || gid.equals("")) {
        	super.onStart(intent, startId);
        	new StopThread(this, session).start();
        } else {
        	LOG.info("LOGGER:gid:" + gid);
    		this.stopSelf();
        }
    }

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public boolean onUnbind(final Intent intent) {
	    super.onUnbind(intent);
		return true;
	}
}
