package jp.co.norlavex.comica.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * レイヤーの情報を保持します
 * 
 */
public class ItemLayerData implements Parcelable {
	
	/**
	 * レイヤーの情報を生成します
	 */
	public static final Parcelable.Creator CREATOR = new ItemLayerDataCreator();
	/** レイヤーのユニークな ID */
	private int layerId = -1;
	/** 名前 */
	private String name = null;
	/** 幅 */
	private int width = -1;
	/** 高さ */
	private int height = -1;
	/** 透明度 */
	private int opacity = 0;
	/** 表示しているかどうか */
	private boolean visible = false;
	
	/**
	 * コンストラクタです
	 */
	public ItemLayerData() {
	}
	
	/**
	 * コンストラクタです
	 */
	ItemLayerData(Parcel in) {
		
		// Reads must follow the order of writeToParcel: layerId, name, width, height, opacity,
		// then visible as an int.
		layerId = in.readInt();
		name = in.readString();
		width = in.readInt();
		height = in.readInt();
		opacity = in.readInt();
		int visibleInt = in.readInt();
		// Only 1 means visible; writeToParcel writes either 1 or 0.
		if (visibleInt == 1) {
			visible = true;
		} else {
			visible = false;
		}
	}

	/* (非 Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	public int describeContents() {
		return 0;
	}

	/* (非 Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	public void writeToParcel(Parcel dest, int flags) {
		
		// layerId, width and height default to -1 and are written as they are, so an unset value
		// arrives as -1.
		dest.writeInt(layerId);
		dest.writeString(name);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(opacity);
		if (visible) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
		}
    }
	
	/**
	 * レイヤーの ID を設定します
	 * 
	 * @param setLayerId ID
	 */
	public void setLayerId(int setLayerId) {
		layerId = setLayerId;
	}
	
	/**
	 * レイヤーの ID を取得します
	 * 
	 * @return レイヤーの ID
	 */
	public int getLayerId() {
		return layerId;
	}
	
	/**
	 * レイヤーの名前を設定します
	 * 
	 * @param setName 名前
	 */
	public void setName(String setName) {
		name = setName;
	}
	
	/**
	 * レイヤーの名前を取得します
	 * 
	 * @return 名前
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * レイヤーの幅を設定します
	 * 
	 * @param setWidth 幅
	 */
	public void setWidth(int setWidth) {
		width = setWidth;
	}
	
	/**
	 * レイヤーの高さを取得します
	 * 
	 * @return 高さ
	 */
	public int getHeight() {
		return height;
	}
	
	/**
	 * レイヤーの高さを設定します
	 * 
	 * @param setHeight 高さ
	 */
	public void setHeight(int setHeight) {
		height = setHeight;
	}
	
	/**
	 * レイヤーの透明度を設定します
	 * 
	 * @param setOpacity 透明度
	 */
	public void setOpacity(int setOpacity) {
		opacity = setOpacity;
	}
	
	/**
	 * レイヤーの透明度を取得します
	 * 
	 * @return 透明度
	 */
	public int getOpacity() {
		return opacity;
	}
}
