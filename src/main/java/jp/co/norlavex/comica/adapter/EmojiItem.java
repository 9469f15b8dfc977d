package jp.co.norlavex.comica.adapter;

/**
 * 絵文字のデータです
 * 
 */
public class EmojiItem {
	
	/**
	 * text starts as an empty string, so getText returns "" until set.
	 */
	private String text = "";
	
	/**
	 * コンストラクタです
	 */
	public EmojiItem() {
		super();
	}
	
	/**
	 * 絵文字に対応したテキストを取得します
	 * 
	 * @return 絵文字に対応したテキスト
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * 絵文字に対応したテキストを設定します
	 * 
	 * @param setText 絵文字に対応したテキスト
	 */
	public void setText(String setText) {
		text = setText;
	}
}
