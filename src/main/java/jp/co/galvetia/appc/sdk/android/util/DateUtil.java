/*
 * Formats the current time with a new SimpleDateFormat on each call, so no formatter is shared.
 * For example, the pattern "yyyyMMdd" yields eight digits.
 */
package jp.co.galvetia.appc.sdk.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {
	public static final Logger log = new Logger("AppC-DATEUTIL");

	public static String formatNow(String pattern) {
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(now);
	}
}
