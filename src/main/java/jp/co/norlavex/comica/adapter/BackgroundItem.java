package jp.co.norlavex.comica.adapter;

/**
 * コマの背景アイテム用のデータクラス
 */
public class BackgroundItem {

	// 画像のリソースID
	private int imageResId = 0;
	// サムネイルのリソースID
	private int thumbResId = 0;

	public int getImageResId() {
		return imageResId;
	}

	/**
	 * Both ids start at 0 until set, and no check is made on either.
	 */
	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}

	public int getThumbResId() {
		return thumbResId;
	}

	public void setThumbResId(int thumbResId) {
		this.thumbResId = thumbResId;
	}

}
