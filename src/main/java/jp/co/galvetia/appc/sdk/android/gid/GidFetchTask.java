/*
 * AsyncTask that calls owner.requestGid off the main thread, then on the main thread stores the
 * gid from owner.resultMap with status "1". It then sends an ordered gid-set broadcast whose final
 * receiver is a GidSetReceiver built around this task. The gid field keeps the execute argument so
 * that receiver can read it.
 */
package jp.co.galvetia.appc.sdk.android.gid;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.Map;

class GidFetchTask extends AsyncTask<String, Integer, String>
{
	String gid;
	final SdkHelper owner;

	GidFetchTask(SdkHelper sdkHelper) {
		owner = sdkHelper;
	}

	/**
	 * Always returns null, so onGidFetched is only ever given null as its result; the useful
	 * output is left in owner.resultMap.
	 */
	protected String fetchGid(String... params) {
		String result = null;
		gid = params[0];
		// always called on a background thread
		SdkHelper.logger.info("gid asynctask background: gid = " + gid);
		owner.requestGid(owner.context, null);
		return result;
	}

	protected void onGidFetched(String result) {

		// called on main thread

		SdkHelper.logger.info("gid asynctask post: result = " + result);

		// set GID !

		Map map = owner.resultMap;

		SdkHelper.logger.info(owner.context.getPackageName() + ":network:"
				+ "appcsid:" + map.get("appcsid"));

		// Saving happens before the broadcast, so any receiver of the gid-set broadcast runs after
		// the gid is stored and the status is set.
		owner.saveGid((String) map.get("gid"));
		owner.setStatus("1");
		Intent intent = new Intent(
				"jp.co.galvetia.appc.sdk.android.remote.command.gid.set");
		intent.putExtra("package", owner.context.getPackageName());
		intent.putExtra("gid", (String) map.get("gid"));
		// Ordered broadcast with GidSetReceiver as the final receiver, initial code RESULT_OK,
		// data "r2" and an empty extras Bundle.
		owner.context.sendOrderedBroadcast(intent, null,
				new GidSetReceiver(this), null, Activity.RESULT_OK, "r2", new Bundle());
	}

	@Override
	protected String doInBackground(String... params) {
		return fetchGid(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onGidFetched(result);
	}
}
