package jp.co.norlavex.comica.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel から ItemLayerData を生成します
 * 
 */
class ItemLayerDataCreator implements Parcelable.Creator {
	
	/**
	 * Parcel から ItemLayerData を生成します
	 */
	public ItemLayerData createItem(Parcel in) {
		// Delegates to the package-private constructor, which reads fields in the order
		// writeToParcel wrote them.
		return new ItemLayerData(in);
	}
	
	/**
	 * 新しい配列を生成します
	 */
	public ItemLayerData[] createItemArray(int size) {
		return new ItemLayerData[size];
	}
	
	/**
	 * {@inheritDoc}<br>
	 * <br>
	 * Parcel からオブジェクトを生成します
	 */
	public Object createFromParcel(Parcel in) {
		// The untyped Creator method forwards to the typed one.
		return createItem(in);
	}
	
	/**
	 * {@inheritDoc}<br>
	 * <br>
	 * 新しい配列を生成します
	 */
	public Object[] newArray(int size) {
		// Returns an ItemLayerData array of the requested size, with every element null.
		return createItemArray(size);
	}
}
