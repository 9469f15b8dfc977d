package jp.co.norlavex.comica.deco;

import android.view.View;

import jp.co.norlavex.comica.adapter.ItemLayerData;

/**
 * レイヤー適用クリックリスナー.
 *
 */
class ApplyLayerClickListener implements View.OnClickListener {

	/** デコレーションアクティビティ */
	final ActivityDecoration decoration;

	/**
	 * コンストラクタ.
	 */
	ApplyLayerClickListener(ActivityDecoration target) {
		this.decoration = target;
	}

	@Override
	public void onClick(View v) {
		// データ取得
		int pos = decoration.layerListView.getCheckedItemPosition();
		int maxCount = decoration.layerListView.getCount();

		// getCheckedItemPosition returns -1 when nothing is selected, so the click does nothing
		// then; after deleting, the selection is cleared.
		if (pos >= 0 && pos < maxCount) {
			// レイヤー取得
			ItemLayerData layer = decoration.layerManager.getLayer(pos);

			// レイヤー削除
			decoration.removeStampByPid(layer.getStampId());

			// リストアイテム選択済状態初期化
			decoration.layerListView.clearChoices();
		}
	}
}
