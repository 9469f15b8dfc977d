package jp.co.norlavex.comica.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 1つのコマに対応する情報を保持します
 * 
 */
public class ItemKomaInfoData implements Parcelable {
	
	/**
	 * The paths and memo are null until set; rows and columns start at 5 each.
	 */
	private String id = null;
	/** コマ素材のパス */
	private String path = null;
	/** ユーザーが作成したコマ画像のパス */
	private String userPath = null;
	/** コマ素材が反転しているかどうか */
	private boolean reverse = false;
	private int left = 0;
	private int top = 0;
	private int right = 0;
	private int bottom = 0;
	private int rows = 5;
	private int columns = 5;
	private String memo = null;
	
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
		// an int, the four edges, rows, columns, then memo. Any change has to be made on both
		// sides.
		id = in.readString();
		path = in.readString();
		userPath = in.readString();
		int tmp = in.readInt();
		// Only 1 reads as reversed; writeToParcel writes either 1 or 0.
		if (tmp == 1) {
			reverse = true;
		} else {
			reverse = false;
		}
		left = in.readInt();
		top = in.readInt();
		right = in.readInt();
		bottom = in.readInt();
		rows = in.readInt();
		columns = in.readInt();
		memo = in.readString();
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
		dest.writeString(userPath);
		// reverse is written as int 1 or 0 and read back by comparing with 1.
		if (reverse) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
		}
		dest.writeInt(left);
		dest.writeInt(top);
		dest.writeInt(right);
		dest.writeInt(bottom);
		dest.writeInt(rows);
		dest.writeInt(columns);
		dest.writeString(memo);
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
	 * ユーザーが作成したコマ素材のパスを設定します
	 * 
	 * @param setUserPath パス
	 */
	public void setUserPath(String setUserPath) {
		userPath = setUserPath;
	}
	
	/**
	 * ユーザーが作成したコマ素材のパスを取得します
	 * 
	 * @return パス
	 */
	public String getUserPath() {
		return userPath;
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
	 * コマに対応したリソースの座標の右部の値を設定します
	 * 
	 * @param setRight 座標の右部の値
	 */
	public void setRight(int setRight) {
		right = setRight;
	}
	
	/**
	 * コマに対応したリソースの座標の右部の値を取得します
	 * 
	 * @return 座標の右部の値
	 */
	public int getRight() {
		return right;
	}
	
	/**
	 * コマに対応したリソースの座標の下部の値を設定します
	 * 
	 * @param setBottom 座標の下部の値
	 */
	public void setBottom(int setBottom) {
		bottom = setBottom;
	}
	
	/**
	 * コマに対応したリソースの座標の下部の値を取得します
	 * 
	 * @return 座標の下部の値
	 */
	public int getBottom() {
		return bottom;
	}
	
	/**
	 * 列数を設定します
	 * 
	 * @param setRows 列数
	 */
	public void setRows(int setRows) {
		rows = setRows;
	}
	
	/**
	 * 縦の列の数を取得します
	 * 
	 * @return 列数
	 */
	public int getRows() {
		return rows;
	}
	
	/**
	 * 行数を設定します
	 * 
	 * @param setColumns 行数
	 */
	public void setColumns(int setColumns) {
		columns = setColumns;
	}
	
	/**
	 * 横の行の数を取得します
	 * 
	 * @return 行数
	 */
	public int getColumns() {
		return columns;
	}
	
	/**
	 * メモを設定します
	 * 
	 * @param setMemo メモに対応した文字列
	 */
	public void setMemo(String setMemo) {
		memo = setMemo;
	}
	
	/**
	 * メモを取得します
	 * 
	 * @return メモに対応した文字列
	 */
	public String getMemo() {
		return memo;
	}
}
