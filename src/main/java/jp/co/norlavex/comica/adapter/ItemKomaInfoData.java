package jp.co.norlavex.comica.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 1つのコマに対応する情報を保持します
 * 
 */
public class ItemKomaInfoData implements Parcelable {
	
	/**
	 * The paths are null until set; brightness and contrast start at 5 each.
	 */
	private String id = null;
	/** コマ素材のパス */
	private String path = null;
	/** ガイド画像のパス */
	private String guidePath = null;
	/** コマ素材が反転しているかどうか */
	private boolean reverse = false;
	private int left = 0;
	private int top = 0;
	private int width = 0;
	private int height = 0;
	private int brightness = 5;
	private int contrast = 5;
	private String screentonePath = null;
	
	/**
	 * コンストラクタ
	 */
	public ItemKomaInfoData() {
	}

	/**
	 * コンストラクタです
	 */
	ItemKomaInfoData(Parcel in) {
		
		// Reads must follow the exact order and types of writeToParcel: three strings, reverse as
		// an int, left, top, width, height, brightness, contrast, then screentonePath. Any change
		// has to be made on both sides.
		id = in.readString();
		path = in.readString();
		guidePath = in.readString();
		int reverseInt = in.readInt();
		// Only 1 reads as reversed; writeToParcel writes either 1 or 0.
		if (reverseInt == 1) {
			reverse = true;
		} else {
			reverse = false;
		}
		left = in.readInt();
		top = in.readInt();
		width = in.readInt();
		height = in.readInt();
		brightness = in.readInt();
		contrast = in.readInt();
		screentonePath = in.readString();
	}
	
	/**
	 * コンテンツの種類を取得します
	 */
	public int describeContents() {
		// Nothing written holds a file descriptor, so no content flags are reported.
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(id);
		dest.writeString(path);
		dest.writeString(guidePath);
		// reverse is written as int 1 or 0 and read back by comparing with 1.
		if (reverse) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
		}
		dest.writeInt(left);
		dest.writeInt(top);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(brightness);
		dest.writeInt(contrast);
		dest.writeString(screentonePath);
	}
	
	/**
	 * コマ素材のオブジェクトを生成します
	 */
	public static final Parcelable.Creator CREATOR = new ItemKomaInfoDataCreator();
	
	/**
	 * コマ素材のパスを設定します
	 * 
	 * @param setPath
	 */
	public void setPath(String setPath) {
		path = setPath;
	}
	
	/**
	 * コマ素材のパスを取得します
	 * 
	 * @return
	 */
	public String getPath() {
		return path;
	}
	
	/**
	 * ガイド画像のパスを設定します
	 * 
	 * @param setGuidePath パス
	 */
	public void setGuidePath(String setGuidePath) {
		guidePath = setGuidePath;
	}
	
	/**
	 * ガイド画像のパスを取得します
	 * 
	 * @return パス
	 */
	public String getGuidePath() {
		return guidePath;
	}
	
	/**
	 * コマ素材が反転しているかどうかを設定します
	 * 
	 * @param setReverse 反転情報
	 */
	public void setReverse(boolean setReverse) {
		reverse = setReverse;
	}
	
	/**
	 * コマ素材が反転しているかどうかを取得します
	 * 
	 * @return 反転情報
	 */
	public boolean getReverse() {
		return reverse;
	}
	
	/**
	 * コマに対応したリソースの座標の左の値を設定します
	 * 
	 * @param setLeft 座標の左の値
	 */
	public void setLeft(int setLeft) {
		left = setLeft;
	}
	
	/**
	 * コマに対応したリソースの座標の左の値を取得します
	 * 
	 * @return 座標の左の値
	 */
	public int getLeft() {
		return left;
	}
	
	/**
	 * コマに対応したリソースの座標の上部の値を設定します
	 * 
	 * @param setTop 座標の上部の値
	 */
	public void setTop(int setTop) {
		top = setTop;
	}
	
	/**
	 * コマに対応したリソースの座標の上部の値を取得します
	 * 
	 * @return 座標の上部の値
	 */
	public int getTop() {
		return top;
	}
	
	/**
	 * コマに対応したリソースの幅を設定します
	 * 
	 * @param setWidth 幅
	 */
	public void setWidth(int setWidth) {
		width = setWidth;
	}
	
	/**
	 * コマに対応したリソースの幅を取得します
	 * 
	 * @return 幅
	 */
	public int getWidth() {
		return width;
	}
	
	/**
	 * コマに対応したリソースの高さを設定します
	 * 
	 * @param setHeight 高さ
	 */
	public void setHeight(int setHeight) {
		height = setHeight;
	}
	
	/**
	 * コマに対応したリソースの高さを取得します
	 * 
	 * @return 高さ
	 */
	public int getHeight() {
		return height;
	}
	
	/**
	 * 明るさを設定します
	 * 
	 * @param setBrightness 明るさ (0..10)
	 */
	public void setBrightness(int setBrightness) {
		brightness = setBrightness;
	}
	
	/**
	 * 明るさを取得します
	 * 
	 * @return 明るさ (0..10)
	 */
	public int getBrightness() {
		return brightness;
	}
	
	/**
	 * コントラストを設定します
	 * 
	 * @param setContrast コントラスト (0..10)
	 */
	public void setContrast(int setContrast) {
		contrast = setContrast;
	}
	
	/**
	 * コントラストを取得します
	 * 
	 * @return コントラスト (0..10)
	 */
	public int getContrast() {
		return contrast;
	}
	
	/**
	 * スクリーントーンのパスを設定します
	 * 
	 * @param setScreentonePath パス
	 */
	public void setScreentonePath(String setScreentonePath) {
		screentonePath = setScreentonePath;
	}
	
	/**
	 * スクリーントーンのパスを取得します
	 * 
	 * @return パス
	 */
	public String getScreentonePath() {
		return screentonePath;
	}
}
