/*
 * Handles taps on layer list rows by logging the tapped layer's name and position; it changes no
 * state.
 */
package jp.co.norlavex.comica.deco;

import android.view.View;
import android.widget.AdapterView;

import jp.co.norlavex.comica.adapter.ItemLayerData;
import jp.co.norlavex.comica.util.Logger;

/**
 * レイヤーリストアイテムクリックリスナー.
 *
 */
class LayerItemClickListener implements AdapterView.OnItemClickListener {

	/** デコレーションアクティビティ */
	final ActivityDecoration decoration;

	/**
	 * コンストラクタ.
	 */
	LayerItemClickListener(ActivityDecoration target) {
		this.decoration = target;
	}

	// リストアイテムがクリックされた時の処理
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The list's adapter must hold ItemLayerData objects, or this cast fails.
		ItemLayerData item = (ItemLayerData) parent.getItemAtPosition(position);
		Logger.debug("layerName = " + item.getName());
		Logger.debug("pos = " + position);
	}
}
