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
	/** 重なり順 (zorder) */
	private int zOrder = -1;
	/** スタンプの ID */
	private int stampId = -1;
	/** アイコンのリソース ID */
	private int iconResId = 0;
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
		
		// Reads must follow the order of writeToParcel: layerId, name, zOrder, stampId, iconResId,
		// then visible as an int.
		layerId = in.readInt();
		name = in.readString();
		zOrder = in.readInt();
		stampId = in.readInt();
		iconResId = in.readInt();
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
		
		// layerId, zOrder and stampId default to -1 and are written as they are, so an unset value
		// arrives as -1.
		dest.writeInt(layerId);
		dest.writeString(name);
		dest.writeInt(zOrder);
		dest.writeInt(stampId);
		dest.writeInt(iconResId);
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
	 * レイヤーの重なり順を設定します
	 * 
	 * @param setZOrder 重なり順
	 */
	public void setZOrder(int setZOrder) {
		zOrder = setZOrder;
	}
	
	/**
	 * レイヤーのスタンプの ID を取得します
	 * 
	 * @return スタンプの ID
	 */
	public int getStampId() {
		return stampId;
	}
	
	/**
	 * レイヤーのスタンプの ID を設定します
	 * 
	 * @param setStampId スタンプの ID
	 */
	public void setStampId(int setStampId) {
		stampId = setStampId;
	}
	
	/**
	 * レイヤーのアイコンのリソース ID を設定します
	 * 
	 * @param setIconResId アイコンのリソース ID
	 */
	public void setIconResId(int setIconResId) {
		iconResId = setIconResId;
	}
	
	/**
	 * レイヤーのアイコンのリソース ID を取得します
	 * 
	 * @return アイコンのリソース ID
	 */
	public int getIconResId() {
		return iconResId;
	}
}
