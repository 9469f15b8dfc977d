/*
 * Keeps the ordered list of layer rows for one page in step with the layer store. The constructor
 * loads the page's saved layers and wraps them in a LayerAdapter for list display. insertLayer and
 * removeLayer change the store and the adapter together. moveLayer only reorders the in-memory
 * list, and saveLayers then writes every row back with a z-order taken from its list position.
 * Index 0 is the top layer: inserts go there, and it gets the highest z-order.
 */
package jp.co.norlavex.comica.deco;

import android.content.Context;
import android.widget.ListAdapter;

import java.util.ArrayList;

import jp.co.norlavex.comica.R;
import jp.co.norlavex.comica.adapter.ItemLayerData;
import jp.co.norlavex.comica.adapter.LayerAdapter;
import jp.co.norlavex.comica.stamp.LayerStore;
import jp.co.norlavex.comica.stamp.PageInfo;
import jp.co.norlavex.comica.stamp.StampDao;

public class LayerManager {
	private Context context = null;

	/**
	 * Key of the page whose layers are loaded; it is copied into every row written, through
	 * setKomaName.
	 */
	private String pageKey = null;
	private LayerStore layerDb = null;
	private StampDao stampDb = null;
	/**
	 * Rows of ItemLayerData handed to the adapter; moveLayer, saveLayers and getLayers work on
	 * this list directly.
	 */
	private ArrayList layers = null;
	private LayerAdapter adapter = null;

	public LayerManager(Context ctx, String pageKey){
		this.context = ctx;
		this.pageKey = pageKey;

		layerDb = new LayerStore(context);
		stampDb = new StampDao(context);

		ArrayList<PageInfo> array =	(ArrayList<PageInfo>) layerDb.loadLayers(this.pageKey);

		layers = new ArrayList();
		// Each stored layer becomes one row, in the order loadLayers returns them. Its icon is
		// found by taking the stamp's image resource from StampDao and mapping it to a thumbnail
		// through StampType.
		for (PageInfo layer : array) {
			ItemLayerData item = new ItemLayerData();

			item.setLayerId(layer.getId());
			item.setName(layer.getLayerName());
			item.setZOrder(layer.getZOrder());
			int stampId = layer.getStampId();
			item.setStampId(stampId);

			int imageId = this.stampDb.loadBitmapResourceId(stampId);

			item.setIconResId(StampType.getThumbResIdByImageResId(imageId));

			layers.add(item);
		}

		adapter = new LayerAdapter(context, R.layout.item_custom_listview, layers);
	}

	/**
	 * The layer's label is looked up from the thumbnail id, then the work is passed to
	 * insertLayer.
	 */
	public int addStamp(int stampId, int iconId){
		String label = StampType.getTitleByThumbResId(iconId);

		return insertLayer(stampId, label, iconId);
	}

	/**
	 * Saves a new layer above every existing layer of this page, then puts its row at index 0 so
	 * the list shows it first. For example, if the page's top z-order is 4, the new layer gets 5.
	 * Returns the id that saveLayer gives back, which the row keeps for later saves.
	 */
	public int insertLayer(int stampId, String label, int iconId){
		PageInfo newLayer = new PageInfo();
		newLayer.setKomaName(pageKey);
		newLayer.setLayerName(label);

		int newZ = layerDb.findTopZorder(pageKey) + 1;
		newLayer.setZOrder(newZ);
		newLayer.setStampId(stampId);

		int layerId = layerDb.saveLayer(newLayer);

		ItemLayerData item = new ItemLayerData();

		item.setLayerId(layerId);
		item.setName(newLayer.getLayerName());
		item.setZOrder(newLayer.getZOrder());
		item.setStampId(newLayer.getStampId());

		// The icon is the id passed in, not looked up from the stamp as the constructor does.
		item.setIconResId(iconId);

		adapter.insert(item, 0);
		adapter.notifyDataSetChanged();

		return layerId;
	}

	public ListAdapter getAdapter(){
		return adapter;
	}

	/**
	 * Removes every row with this stamp id, not only the first, then deletes the stored layers by
	 * the same id.
	 */
	public void removeLayer(int stampId){
		for (int i = 0; i < adapter.getCount(); i++) {
			ItemLayerData item = (ItemLayerData)adapter.getItem(i);
			if (item.getStampId() == stampId) {
				adapter.remove(item);
				// the next row has moved into this index
				i--;
			}
		}

		layerDb.deleteByStampId(stampId);

		adapter.notifyDataSetChanged();
	}

	/**
	 * Position is an index into the adapter's rows; the result is cast to ItemLayerData.
	 */
	public ItemLayerData getLayer(int position){
		return (ItemLayerData)adapter.getItem(position);
	}

	public void refresh(){
		adapter.notifyDataSetChanged();
	}

	/**
	 * Both positions must be valid indexes of layers, or the call does nothing. Only the in-memory
	 * order changes, and saveLayers must run to store it. Example: rows A, B, C with moveLayer(0,
	 * 2) become B, C, A.
	 */
	public void moveLayer(int oldPosition, int newPosition){
		int size = layers.size();
		if (0 <= oldPosition && size > oldPosition && 0 <= newPosition && size > newPosition){
			if (oldPosition != newPosition) {
				// レイヤーの並び替え
				ItemLayerData movedLayer = (ItemLayerData)layers.remove(oldPosition);
				layers.add(newPosition, movedLayer);
				// リストを更新
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Rewrites each row under its stored id with a z-order counting down from the list size, so
	 * index 0 is topmost: three rows get 3, 2 and 1. This replaces any z-order set earlier, such
	 * as insertLayer's top plus one.
	 */
	public void saveLayers(){
		int size = layers.size();
		for (int i = 0; i < size; i++) {
			PageInfo newLayer = new PageInfo();
			ItemLayerData item = (ItemLayerData)layers.get(i);

			newLayer.setId(item.getLayerId());
			newLayer.setKomaName(pageKey);
			newLayer.setLayerName(item.getName());
			newLayer.setStampId(item.getStampId());
			newLayer.setZOrder(size - i);

			layerDb.saveLayer(newLayer);
		}
	}

	/**
	 * Returns the list itself, so a caller's changes show up in this manager.
	 */
	public ArrayList getLayers() {
		return layers;
	}
}
