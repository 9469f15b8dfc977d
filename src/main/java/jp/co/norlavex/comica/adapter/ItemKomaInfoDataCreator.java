package jp.co.norlavex.comica.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel から ItemKomaInfoData を生成します
 * 
 */
class ItemKomaInfoDataCreator implements Parcelable.Creator {
	/**
	 * Parcel から ItemKomaInfoData を生成します
	 */
	public ItemKomaInfoData createItem(Parcel in) {
		// Delegates to the package-private constructor, which reads fields in the order
		// writeToParcel wrote them.
		return new ItemKomaInfoData(in);
	}
	/**
	 * 新しい配列を生成します
	 */
	public ItemKomaInfoData[] createItemArray(int size) {
		return new ItemKomaInfoData[size];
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
		// Returns an ItemKomaInfoData array of the requested size, with every element null.
		return createItemArray(size);
	}
}
