/*
 * Moves the checked layer one row down. It reorders the layer in the layer manager, swaps the
 * matching image views in the activity and moves the check to the new row, then redraws and saves
 * the list.
 */
package jp.co.norlavex.comica.deco;

import android.view.View;

/**
 * レイヤー移動(下)クリックリスナー.
 *
 */
class MoveDownClickListener implements View.OnClickListener {

	/** デコレーションアクティビティ */
	final ActivityDecoration decoration;

	/**
	 * コンストラクタ.
	 */
	MoveDownClickListener(ActivityDecoration target) {
		this.decoration = target;
	}

	@Override
	public void onClick(View v) {
		// 位置取得
		int dragPos = decoration.layerListView.getCheckedItemPosition();
		int dropPos = dragPos + 1;

		// With no checked row the position is -1, and the last row has nowhere to go, so both
		// cases return.
		if (dragPos < 0 || dropPos >= decoration.layerListView.getCount()) {
			return;
		} else {
			// レイヤーリストアイテム更新
			decoration.layerManager.moveLayer(dragPos, dropPos);

			// Imageレイヤー入れ替え
			decoration.swapLayers(dragPos, dropPos);

			// 選択アイテムを保持
			decoration.layerListView.clearChoices();
			decoration.layerListView.setItemChecked(dropPos, true);

			// 再描画
			decoration.layerManager.refresh();
			decoration.layerManager.saveLayers();
		}
	}
}
