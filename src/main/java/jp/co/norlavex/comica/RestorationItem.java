/*
 * Holds one restoration row's thumbnail and timestamp; both may stay null, which
 * RestorationListAdapter handles.
 */
package jp.co.norlavex.comica;

import android.graphics.Bitmap;

class RestorationItem {
	final ActivityRestorationList list;
	
	Bitmap thumbnail;
	String timestamp;
	
	RestorationItem(ActivityRestorationList list) {
		this.list = list;
		
		thumbnail = null;
		timestamp = null;
	}
}
