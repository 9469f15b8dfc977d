/*
 * Applies the screentone the user picks from the grid: it swaps the preview image, stores the
 * chosen path in the koma info, and re-renders the screentone over the original bitmap.
 */
package jp.co.norlavex.comica;

import android.view.View;
import android.widget.AdapterView;

import jp.co.norlavex.comica.adapter.ScreentoneItem;

/**
 * フィルターを選択した際のClickListener
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityCameraAfterAdjust activity;
	FilterItemClickListener(ActivityCameraAfterAdjust activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
        // parent is a GridView whose items must be ScreentoneItem.
        ScreentoneItem selectedItem = (ScreentoneItem) parent.getItemAtPosition(position);
        String selectedPath = selectedItem.getPath();
        String currentPath = activity.komaInfo.getScreentonePath();
        // Nothing changes while the koma info has no screentone path yet, because a null current
        // path blocks every selection.
        if (currentPath != null && currentPath != selectedPath){
        	activity.screentoneImage.setImageBitmap(selectedItem.getBitmap());
        	activity.komaInfo.setScreentonePath(selectedPath);
        	activity.processor.applyScreentone(activity.originalBitmap,activity.komaInfo);
        }
    }
};
