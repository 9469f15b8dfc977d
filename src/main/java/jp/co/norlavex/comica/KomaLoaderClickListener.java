/*
 * On click, restarts loader 0 with the activity as its callbacks, discarding any load already in
 * progress.
 */
package jp.co.norlavex.comica;

import android.view.View;

class KomaLoaderClickListener implements View.OnClickListener {
	final ActivityKomaSelect select;
	
	KomaLoaderClickListener(ActivityKomaSelect select) {
		super();
		
		this.select = select;
	}
	
	public void onClick(View v) {
		select.getLoaderManager().restartLoader(0, null, select);
	}
}
