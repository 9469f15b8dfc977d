/*
 * Opens the system picker for images of any format, and the choice comes back to the host activity
 * under request code 101.
 */
package jp.co.norlavex.comica;

import android.content.Intent;
import android.view.View;

/**
 * "Not use trimming": picks a gallery image without cropping.
 */
class TrimmingSkipClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Code 101 selects the content-URI branch of ActivityTrimming.onActivityResult, which reads
		// the picked image from data.getData().
		activity.startActivityForResult(intent, 101);
	}
	
	final ActivityTrimming activity;
	
	TrimmingSkipClickListener(ActivityTrimming hostActivity) {
		activity = hostActivity;
	}
}
