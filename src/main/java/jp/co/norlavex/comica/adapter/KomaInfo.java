package jp.co.norlavex.comica.adapter;

import java.util.ArrayList;

/**
 * コマの情報です
 * 
 */
public class KomaInfo {

	/** コマ画像のパス */
	private String imagePath = null;
	/** ユーザーが作成した画像のパス */
	private String userImagePath = null;
	/** レイヤー情報 */
	public ArrayList layers = null;
	
	/**
	 * コンストラクタです
	 */
	public KomaInfo() {
		
		super();
	}
	
	/**
	 * コマ画像のパスを取得します
	 * 
	 * @return コマ画像のパス
	 */
	public String getImagePath() {
		
		// Null until set; KomaAdapter passes it to decodeFile, which yields no image for null.
		return imagePath;
	}
	
	/**
	 * コマ画像のパスを設定します
	 * 
	 * @param setImagePath コマ画像のパス
	 */
	public void setImagePath(String setImagePath) {
		
		imagePath = setImagePath;
	}
	
	/**
	 * レイヤーの情報を設定します
	 * 
	 * @param setLayers ArrayList
	 */
	public void setLayers(ArrayList setLayers) {
		
		// layers is also a public field, so it can be replaced without this setter; KomaAdapter
		// treats null and an empty list alike as having no layers.
		layers = setLayers;
	}
	
	/**
	 * ユーザーが作成したコマ画像のパスを取得します
	 * 
	 * @return ユーザーが作成したコマ画像のパス
	 */
	public String getUserImagePath() {
		
		return userImagePath;
	}
	
	/**
	 * ユーザーが作成したコマ画像のパスを設定します
	 * 
	 * @param setUserImagePath ユーザーが作成したコマ画像のパス
	 */
	public void setUserImagePath(String setUserImagePath) {
		
		userImagePath = setUserImagePath;
	}
	
	/**
	 * レイヤーの情報を取得します
	 * 
	 * @return レイヤーの情報
	 */
	public ArrayList getLayers() {
		
		return layers;
	}
}
