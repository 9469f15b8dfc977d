package jp.co.norlavex.comica.adapter;

/**
 * コマの背景アイテム用のデータクラス
 */
public class BackgroundItem {

	// 幅
	private int width = 0;
	// 高さ
	private int height = 0;

	public int getWidth() {
		return width;
	}

	/**
	 * Both sizes start at 0 until set, and no range check is made on either.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

}
