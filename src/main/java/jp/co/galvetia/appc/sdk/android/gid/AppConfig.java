/*
 * Static helpers that read the host app's own manifest meta-data and package info through
 * PackageManager, always for context.getPackageName(). The meta-data readers fall back to a
 * caller-supplied default when a key is absent or the lookup throws. getVersionCode instead lets
 * NameNotFoundException reach the caller. All state is static, and no call order is needed.
 */
package jp.co.galvetia.appc.sdk.android.gid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import jp.co.galvetia.appc.sdk.android.AppListHolder;

public class AppConfig {
	public static String configName = "appC_config";
	public static String gidSearchAction = "jp.co.galvetia.appc.sdk.android.remote.command.gid.search";
	private static AppListHolder appList = new AppListHolder();

	/**
	 * A missing key makes get return null, so defVal is returned; a value stored under another
	 * type fails the Integer cast, and the catch turns that into the default too.
	 */
	public static int getIntMetaData(Context context, String key,
			int defVal) {
		Integer result = null;
		try {
			ApplicationInfo app = context.getPackageManager()
					.getApplicationInfo(
							context.getPackageName(),
							PackageManager.GET_META_DATA);
			result = (Integer) app.metaData.get(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (result != null) ? result : defVal;
	}

	public static String getStringMetaData(Context context, String key,
			String defVal) {
		String result = null;
		try {
			ApplicationInfo app = context.getPackageManager()
					.getApplicationInfo(
							context.getPackageName(),
							PackageManager.GET_META_DATA);
			result = app.metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (result != null) ? result : defVal;
	}

	/**
	 * Returns "" when the package lookup fails; otherwise it returns whatever versionName the
	 * package reports.
	 */
	public static String getVersionName(Context context) {
		String versionName = "";

		PackageManager pm = context.getPackageManager();

		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			versionName = pi.versionName;
		} catch (NameNotFoundException e) {
		}

		return versionName;
	}

	/**
	 * Unlike the other readers this has no fallback, so a failed lookup throws to the caller.
	 */
	public static int getVersionCode(Context context)
			throws NameNotFoundException {
		PackageManager pm = context.getPackageManager();

		PackageInfo pi;
		pi = pm.getPackageInfo(context.getPackageName(),
				PackageManager.GET_ACTIVITIES);
		return pi.versionCode;

	}

	/**
	 * The label comes from the ApplicationInfo that the package lookup returns, rendered through
	 * loadLabel; a failed lookup leaves the "" start value.
	 */
	public static String getAppLabel(Context context) {
		String appLabel = "";

		PackageManager pm = context.getPackageManager();

		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			appLabel = pi.applicationInfo.loadLabel(pm).toString();
		} catch (NameNotFoundException e) {
		}
		if (null == appLabel) {
			appLabel = new String("");
		}

		return appLabel;
	}

	/**
	 * Reads the fixed key appc_startup_class with no default, so the caller gets null when the key
	 * is absent or the lookup throws.
	 */
	public static String getStartupClass(Context context) {
		String result = null;
		try {
			ApplicationInfo app = context.getPackageManager()
					.getApplicationInfo(
							context.getPackageName(),
							PackageManager.GET_META_DATA);
			result = app.metaData.getString("appc_startup_class");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

}
