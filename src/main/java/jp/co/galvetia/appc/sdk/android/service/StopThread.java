/*
 * Worker thread that starts the SdkHelper gid search, sleeps 30 seconds, then stops the owning
 * IdService; an interrupt only cuts the wait short and the service is still stopped.
 */
package jp.co.galvetia.appc.sdk.android.service;

import java.util.HashMap;

import jp.co.galvetia.appc.sdk.android.gid.SdkHelper;

class StopThread extends Thread {
    final IdService service;
	private final SdkHelper session;

    StopThread(IdService service, SdkHelper session) {
    	super();
        this.service = service;
    	this.session = session;
    }

    @Override
    public void run() {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        session.startGidSearch();

		try {
			Thread.sleep(30000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        this.service.stopSelf();
    }
}
