/*
 * Holds one static monitor object that the package can share for synchronization.
 */
package jp.co.galvetia.appc.sdk.android.gid;

class SyncLock {
	static Object lock = new Object();
}
