/*
 * Returns the tapped file's absolute path and the list's koma position to the caller with
 * RESULT_OK, then closes the list.
 */
package jp.co.norlavex.comica;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class RestorationItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityRestorationList list;
	
	RestorationItemClickListener(ActivityRestorationList list) {
		super();
		
		this.list = list;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		
		// restorationFiles is indexed by the row position, so it must keep the same order as the
		// adapter's items.
		intent.putExtra("KOMA_RESTORATION_FILE", list.restorationFiles.get(position)
				.getAbsolutePath());
		intent.putExtra("KOMA_RESTORATION_POS", list.position);
		list.setResult(Activity.RESULT_OK, intent);
		list.finish();		
	}
}
