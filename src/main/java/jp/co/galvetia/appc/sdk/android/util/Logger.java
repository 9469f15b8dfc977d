/*
 * Thin wrapper over Log.i with a fixed tag and an on/off switch set at construction. The
 * one-argument constructor enables logging, and a null message logs a fixed notice instead.
 */
package jp.co.galvetia.appc.sdk.android.util;

import android.util.Log;

public final class Logger {
	private final String tag;
	private final boolean enabled;

	public Logger(String tag) {
		this(tag, true);
	}

	public Logger(String tag, boolean enabled) {
		this.tag = tag;
		this.enabled = enabled;
	}

	public void info(String message) {
		if (enabled) {
			if (message == null)
				Log.i(tag, "no message for Logger#info()");
			else
				Log.i(tag, message);
		}
	}
}
