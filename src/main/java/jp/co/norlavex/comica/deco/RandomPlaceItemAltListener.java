package jp.co.norlavex.comica.deco;

import android.view.View;
import android.widget.AdapterView;

import java.security.SecureRandom;

import jp.co.norlavex.comica.adapter.BackgroundItem;

/**
 * スタンプ画像ランダム配置リスナー.
 *
 */
class RandomPlaceItemAltListener implements AdapterView.OnItemClickListener{

	/** デコレーションアクティビティ */
	final ActivityDecoration decoration;

	/**
	 * コンストラクタ.
	 */
	RandomPlaceItemAltListener(ActivityDecoration target) {
		this.decoration = target;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		BackgroundItem item = (BackgroundItem) parent.getItemAtPosition(position);

		// ランダム値生成
		int rndx = 20;
		int rndy = 20;

		SecureRandom r = new SecureRandom();
		// nextInt(20) gives 0..19, and the random sign below widens this to -19..19; 0 is twice as
		// likely because -0 equals 0.
		int randomX = r.nextInt(rndx);
		int randomY = r.nextInt(rndy);

		// The offsets are added to previewImage's centre, so the stamp lands within 19px of the
		// middle on each axis.
		randomX = r.nextBoolean() ? randomX * -1 : randomX;
		randomY = r.nextBoolean() ? randomY * -1 : randomY;

		// スタンプレイヤー更新
		decoration.addStampFromItem(item, randomX + decoration.previewImage.getWidth() / 2,
				randomY + decoration.previewImage.getHeight() / 2);
	}
}
