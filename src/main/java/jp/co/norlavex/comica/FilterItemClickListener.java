package jp.co.norlavex.comica;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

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
        // parent must be a GridView whose items are ScreentoneItem.
        GridView gridView = (GridView) parent;
        ScreentoneItem tmpItem = (ScreentoneItem) gridView.getItemAtPosition(position);
        String tmpPath = tmpItem.getPath();
        String path = activity.komaInfo.getScreentonePath();
        // While no screentone path has been set (null), choosing a tone changes nothing.
        if (path != null && path != tmpPath){
        	// The path is stored before applyScreentone runs, so the preview is built with the new
        	// tone.
        	activity.screentoneImage.setImageBitmap(tmpItem.getBitmap());
        	activity.komaInfo.setScreentonePath(tmpPath);
        	activity.processor.applyScreentone(activity.originalBitmap,activity.komaInfo);
        }
    }
};
