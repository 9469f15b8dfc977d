/*
 * Applies a tapped background item. It shows the item's image resource in the activity's stamp
 * background view and saves that resource id with the current komaKey through the activity's
 * komaDao.
 */
package jp.co.norlavex.comica.deco;

import android.view.View;
import android.widget.AdapterView;

import jp.co.norlavex.comica.adapter.BackgroundItem;
import jp.co.norlavex.comica.stamp.StampResource;

/**
 * スタンプ画像アイテムクリックリスナー.
 *
 */
class StampItemClickListener implements AdapterView.OnItemClickListener{

	/** デコレーションアクティビティ */
	final ActivityDecoration decoration;

	/**
	 * コンストラクタ.
	 */
	StampItemClickListener(ActivityDecoration target) {
		this.decoration = target;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter must hold BackgroundItem objects, or this cast fails.
		BackgroundItem item = (BackgroundItem) parent.getItemAtPosition(position);

		// スタンプレイヤー更新
		decoration.stampBgImage.setImageResource(item.getImageResId());

		// スタンプ情報を保持しておく
		StampResource stamp = new StampResource();
		stamp.setKomaName(decoration.komaKey);
		stamp.setBackgroundId(item.getImageResId());
		// Records the chosen background under komaKey.
		decoration.komaDao.saveBackground(stamp);
	}
}
