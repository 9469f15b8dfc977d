package jp.co.norlavex.comica.adapter;

/**
 * 各場面のアイテムです
 * 
 */
public class SceneItem {
	
	private String title = null;
	private String imagePath = null;
	
	/**
	 * コンストラクタです
	 */
	public SceneItem() {
		
		super();
	}
	
	/**
	 * タイトルを取得します
	 * 
	 * @return タイトル
	 */
	public String getTitle() {
		
		// title and imagePath stay null until set; SceneAdapter leaves the image untouched when
		// the path cannot be decoded.
		return title;
	}
	
	/**
	 * タイトルを設定します
	 * 
	 * @param title タイトル
	 */
	public void setTitle(String title) {
		
		this.title = title;
	}
	
	/**
	 * 画像のパスを取得します
	 * 
	 * @return 画像のパス
	 */
	public String getImagePath() {
		
		return imagePath;
	}
	
	/**
	 * 画像のパスを設定します
	 * 
	 * @param imagePath 画像のパス
	 */
	public void setImagePath(String imagePath) {
		
		this.imagePath = imagePath;
	}
}
