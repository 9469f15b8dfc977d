package jp.co.norlavex.comica.adapter;

import android.graphics.Bitmap;

/**
 * スクリーントーンのデータです
 * 
 */
public class ScreentoneItem {
	
	private String name = null;
	private Bitmap bitmap = null;
	private String path = null;
	
	/**
	 * コンストラクタです
	 * 
	 * @param setName
	 */
	public ScreentoneItem(String setName, Bitmap setBitmap, String setPath) {
		
		// Stores the given references as they are; ScreentoneAdapter shows the bitmap directly
		// without decoding it.
		super();
		name = setName;
		bitmap = setBitmap;
		path = setPath;
	}
	
	/**
	 * コンストラクタです
	 */
	public ScreentoneItem() {
		
		// Leaves name, bitmap and path null, so the adapter would show no image until setBitmap is
		// called.
		super();
	}
	
	/**
	 * ビットマップを取得します
	 * 
	 * @return ビットマップ
	 */
	public Bitmap getBitmap() {
		
		return bitmap;
	}
	
	/**
	 * ビットマップを設定します
	 * 
	 * @param bitmap ビットマップ
	 */
	public void setBitmap(Bitmap bitmap) {
		
		this.bitmap = bitmap;
	}
	
	/**
	 * 名前を設定します
	 * 
	 * @param name 名前
	 */
	public void setName(String name) {
		
		this.name = name;
	}
	
	/**
	 * パスを取得します
	 * 
	 * @return パス
	 */
	public String getPath() {
		
		return path;
	}
	
	/**
	 * パスを設定します
	 * 
	 * @param path パス
	 */
	public void setPath(String path) {
		
		this.path = path;
	}
}
