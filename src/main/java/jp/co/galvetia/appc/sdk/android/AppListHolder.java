package jp.co.galvetia.appc.sdk.android;

import java.util.ArrayList;

/**
 * APPリストホルダ
 */
public class AppListHolder{
	ArrayList items = new ArrayList();

	/**
	 * アイテムのリストを設定する
	 * @param array アイテム
	 */
	public void setItems(ArrayList array){
		// Replaces the list reference. The given list is kept as is, not copied.
		this.items = array;
	}
}
