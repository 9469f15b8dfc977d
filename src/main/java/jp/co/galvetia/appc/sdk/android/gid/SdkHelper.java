/*
 * Keeps one helper per application context that reads and writes the agreement choice, the ID and
 * its status in private preferences, and posts actions to the server. runTask adds this app's
 * package and stored ID to the caller's parameters and replaces resultMap with the parsed reply,
 * so callers read the reply's values only after it returns. startGidSearch parks its thread on
 * SyncLock.lock until some code calls releaseLock. The agreement is read from preferences once, in
 * the constructor, and changes only through setAgreement; saveAgreement writes it and starts
 * IdService when it is "1".
 */
package jp.co.galvetia.appc.sdk.android.gid;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.galvetia.appc.sdk.android.AppcDatabaseHelper;
import jp.co.galvetia.appc.sdk.android.ResponseParser;
import jp.co.galvetia.appc.sdk.android.service.IdService;
import jp.co.galvetia.appc.sdk.android.util.Logger;
import jp.co.galvetia.appc.sdk.android.util.MultipartUploader;

import org.apache.http.message.BasicNameValuePair;

/**
 * The library's state for this process, kept in the appC_config preferences: the agreement
 * choice ("1" agreed, "0" opted out), the ID (gid) and its status, and the calls to the appC
 * server, whose base URL is the appc_server meta-data.
 */
public class SdkHelper {
	public static Logger logger = new Logger("appC-SDK");
	/**
	 * Replaced whenever a caller's application context differs from the held one, so there is only
	 * ever one live helper.
	 */
	private static SdkHelper instance = null;

	Context context;
	/**
	 * Values of the last reply only; runTask swaps in a new map instead of merging.
	 */
	Map resultMap = new HashMap();
	String gidAction = "get_gid";
	/**
	 * "1", "0", or null when no choice is stored; this in-memory copy is what isAgreed reads.
	 */
	private String agreement;

	private SdkHelper(Context context) {
		this.context = context;
		agreement = context.getSharedPreferences(AppConfig.configName, Context.MODE_PRIVATE).getString("agreement", null);
	}

	/** One instance per application context; the intent is not read. */
	public static synchronized SdkHelper getInstance(Context context, Intent intent) {
		// Contexts are compared by identity after taking the application context, so passing an
		// Activity of the same app reuses the instance.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new SdkHelper(context.getApplicationContext());
		}
		return instance;
	}

	/** Posts the action with its parameters (and this app's package and ID) and keeps the reply's values. */
	static void runTask(SdkHelper helper, String action, List params) {
		// Sent after the caller's parameters; with no stored ID the gid field still goes out, as
		// an empty string.
		List extraParams = new ArrayList();
		extraParams.add(new BasicNameValuePair("media_pn", helper.context.getPackageName()));
		extraParams.add(new BasicNameValuePair("gid", helper.getStoredGid() == null ? "" : helper.getStoredGid()));
		// The meta-data value is a plain prefix with nothing put between it and the action, so it
		// must end where the action name begins; without the meta-data the URL is only the action
		// name.
		String url = AppConfig.getStringMetaData(helper.context, "appc_server", "") + action;
		// Blocks until the reply arrives, so it has to run off the UI thread; ServerExchangeTest
		// shows that a failed post returns an empty string.
		String reply = new MultipartUploader(helper.context, url, params, extraParams).send(false);
		ResponseParser parser = new ResponseParser(helper.context);
		parser.parse(reply);
		helper.resultMap = parser.getValues();
		logger.info(action + ": status = " + helper.resultMap.get("status"));
	}

	/** Asks the server for a new ID; runs on the caller's (background) thread. */
	public void requestGid(Context context, List params) {
		// Runs synchronously; no thread is started here.
		new GidSearchRunnable(this).run();
	}

	public void saveGid(String gid) {
		// commit writes to disk before returning, so a reader right after sees the new ID.
		context.getSharedPreferences(AppConfig.configName, Context.MODE_PRIVATE).edit().putString("gid", gid).commit();
	}

	public void setStatus(String status) {
		context.getSharedPreferences(AppConfig.configName, Context.MODE_PRIVATE).edit().putString("status", status).commit();
	}

	public String getGid() {
		return getStoredGid();
	}

	/** The stored ID, null when none is stored. */
	public String getStoredGid() {
		// Read from preferences on every call, unlike the agreement, so an ID saved elsewhere is
		// seen at once.
		return readGid(context);
	}

	/** The ID stored in the given (this or another app's) context. */
	public String readGid(Context context) {
		return context.getSharedPreferences(AppConfig.configName, Context.MODE_PRIVATE).getString("gid", null);
	}

	/** Flags for createPackageContext when reading another app's ID. */
	public int getContextFlags() {
		return Context.CONTEXT_IGNORE_SECURITY;
	}

	/**
	 * Asks the other apps of the library for their ID (an ordered broadcast answered into
	 * GidSearchReceiver) and waits until that answer has been handled.
	 */
	public void startGidSearch() {
		// Sending while holding the lock keeps releaseLock, which needs the same lock, from
		// running until wait has let it go, so the wake-up cannot come before the wait. No handler
		// is passed, so the final receiver runs on the main thread; called from that thread this
		// method would block its own answer.
		synchronized (SyncLock.lock) {
			Intent intent = new Intent(AppConfig.gidSearchAction);
			// The empty Bundle is the starting result extras that each receiving app can add to
			// before the final receiver gets them.
			context.sendOrderedBroadcast(intent, null, new GidSearchReceiver(this, getStoredGid()), null, Activity.RESULT_OK, null, new Bundle());
			try {
				SyncLock.lock.wait();
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and the method returns with no answer handled.
				e.printStackTrace();
			}
		}
	}

	public void releaseLock() {
		synchronized (SyncLock.lock) {
			// notifyAll wakes every thread waiting in startGidSearch, not just one.
			SyncLock.lock.notifyAll();
		}
	}

	/** The new ID was announced and this app had none before. */
	public void onGidMissing(Context context, List params) {
		logger.info(context.getPackageName() + ":gid issued:" + getStoredGid());
	}

	/** The new ID was announced in place of an earlier one. */
	public void onGidPresent(Context context, List params) {
		logger.info(context.getPackageName() + ":gid renewed:" + getStoredGid());
	}

	public void removeGid(Context context, List params) {
		// The agreement stays; only the ID and its status are dropped.
		context.getSharedPreferences(AppConfig.configName, Context.MODE_PRIVATE).edit().remove("gid").remove("status").commit();
	}

	/** Set by the appc_agreement_skip meta-data (1): no consent dialogs. */
	public boolean isAgreementSkipped() {
		return AppConfig.getIntMetaData(context, "appc_agreement_skip", 0) == 1;
	}

	public boolean hasAgreementChoice() {
		// True for an opt-out "0" as well, which isAgreed treats as not agreed.
		return context.getSharedPreferences(AppConfig.configName, Context.MODE_PRIVATE).contains("agreement");
	}

	public boolean isAgreed() {
		return "1".equals(agreement);
	}

	public void setAgreement(String agreement) {
		// Only memory changes; the choice persists when saveAgreement runs.
		this.agreement = agreement;
	}

	/** Stores the choice; an agreement starts IdService, which gets the ID. */
	public void saveAgreement() {
		context.getSharedPreferences(AppConfig.configName, Context.MODE_PRIVATE).edit().putString("agreement", agreement).commit();
		if (isAgreed()) {
			context.startService(new Intent(context, IdService.class));
		}
	}

	/** Records the registration in appc_regist_cpi and posts regist_cpi off the UI thread. */
	public void registerCpi(Context context, HashMap map, String prType) {
		List params = new ArrayList();
		Iterator entries = map.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next();
			// Every key and value of the map must be a String, or the cast throws before anything
			// is recorded or sent.
			params.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
		}
		params.add(new BasicNameValuePair("pr_type", prType));
		// The row is written on the caller's thread before the post starts, so it is there even if
		// the post later fails.
		SQLiteDatabase db = new AppcDatabaseHelper(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		// Null when the map has no target_package entry.
		values.put("package", (String) map.get("target_package"));
		values.put("nowtime", System.currentTimeMillis());
		db.insert("appc_regist_cpi", null, values);
		db.close();
		new Thread(new CpiRegistrar(this, params)).start();
	}
}
