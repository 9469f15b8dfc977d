/*
 * debug discards its message, while warn and info go to the Android log under tag "ComiCa".
 */
package jp.co.norlavex.comica.util;

import android.util.Log;

public class Logger {

	public static final void debug(String str) {
		// 何も出力しない
	}

	public static final void warn(String str) {
		Log.w("ComiCa", str);
	}

	public static final void info(String str) {
		Log.i("ComiCa", str);
	}

}
