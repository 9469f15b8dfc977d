package jp.co.norlavex.comica.adapter;

/**
 * 各場面のアイテムです
 * 
 */
public class SceneItem {
	
	private String dirPath = null;
	private String imagePath = null;
	
	/**
	 * コンストラクタです
	 */
	public SceneItem() {
		
		super();
	}
	
	/**
	 * 場面のフォルダのパスを取得します
	 * 
	 * @return フォルダのパス
	 */
	public String getDirPath() {
		
		// dirPath and imagePath stay null until set; SceneAdapter leaves the image untouched when
		// the path cannot be decoded.
		return dirPath;
	}
	
	/**
	 * 場面のフォルダのパスを設定します
	 * 
	 * @param dirPath フォルダのパス
	 */
	public void setDirPath(String dirPath) {
		
		this.dirPath = dirPath;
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
