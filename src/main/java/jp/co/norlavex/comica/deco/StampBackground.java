/*
 * Fixed catalogue of background choices. Each entry pairs a full image resource with a thumbnail
 * resource and a display label. getAdapterItems turns the catalogue into BackgroundItem rows in
 * declaration order. It builds them on the first call and returns the same cached list afterwards.
 * The first entry has no full image, since its background id is 0, but it still has a thumbnail to
 * show in a picker.
 */
package jp.co.norlavex.comica.deco;

import java.util.ArrayList;
import java.util.List;

import jp.co.norlavex.comica.R;
import jp.co.norlavex.comica.adapter.BackgroundItem;

public enum StampBackground {
	StampBG000(0, R.drawable.s_background_t000, "背景なし"),
	StampBG001(R.drawable.s_background_001, R.drawable.s_background_t001, "背景1"),
	StampBG002(R.drawable.s_background_002, R.drawable.s_background_t002, "背景2"),
	StampBG003(R.drawable.s_background_003, R.drawable.s_background_t003, "背景3"),
	StampBG004(R.drawable.s_background_004, R.drawable.s_background_t004, "背景4"),
	StampBG005(R.drawable.s_background_005, R.drawable.s_background_t005, "背景5"),
	StampBG006(R.drawable.s_background_006, R.drawable.s_background_t006, "背景6"),
	StampBG007(R.drawable.s_background_007, R.drawable.s_background_t007, "背景7"),
	StampBG008(R.drawable.s_background_008, R.drawable.s_background_t008, "背景8"),
	StampBG009(R.drawable.s_background_009, R.drawable.s_background_t009, "背景9"),
	StampBG010(R.drawable.s_background_010, R.drawable.s_background_t010, "背景10"),
	StampBG011(R.drawable.s_background_011, R.drawable.s_background_t011, "背景11"),
	StampBG012(R.drawable.s_background_012, R.drawable.s_background_t012, "背景12"),
	StampBG013(R.drawable.s_background_013, R.drawable.s_background_t013, "背景13"),
	StampBG014(R.drawable.s_background_014, R.drawable.s_background_t014, "背景14"),
	StampBG015(R.drawable.s_background_015, R.drawable.s_background_t015, "背景15"),
	StampBG016(R.drawable.s_background_016, R.drawable.s_background_t016, "背景16"),
	StampBG017(R.drawable.s_background_017, R.drawable.s_background_t017, "背景17"),
	StampBG018(R.drawable.s_background_018, R.drawable.s_background_t018, "背景18"),
	StampBG019(R.drawable.s_background_019, R.drawable.s_background_t019, "背景19"),
	StampBG020(R.drawable.s_background_020, R.drawable.s_background_t020, "背景20"),
	StampBG021(R.drawable.s_background_021, R.drawable.s_background_t021, "背景21"),
	StampBG022(R.drawable.s_background_022, R.drawable.s_background_t022, "背景22"),
	StampBG023(R.drawable.s_background_023, R.drawable.s_background_t023, "背景23"),
	StampBG024(R.drawable.s_background_024, R.drawable.s_background_t024, "背景24");

	/**
	 * Drawable id of the full background; it is 0 for the entry with no background image.
	 */
	private final int backgroundId;
	private final int thumbnailId;
	/**
	 * Display text kept on the constant; it is not copied into the adapter items.
	 */
	private final String label;
	/**
	 * Built on the first getAdapterItems call and kept for the life of the class.
	 */
	private static List cache = null;

	private StampBackground(int backgroundId, int thumbnailId, String label){
		this.backgroundId = backgroundId;
		this.thumbnailId = thumbnailId;
		this.label = label;
	}

	public int getBackgroundId(){
		return backgroundId;
	}

	public int getThumbnailId(){
		return thumbnailId;
	}

	/**
	 * Returns the shared cached list, so a caller that changes it changes what every later caller
	 * gets. It holds one item per constant, 25 in all, and each item carries only the two resource
	 * ids.
	 */
	public static List getAdapterItems(){
		if (cache == null){
			cache = new ArrayList();

			for (StampBackground v : StampBackground.values()){
				BackgroundItem item = new BackgroundItem();

				item.setImageResId(v.getBackgroundId());
				item.setThumbResId(v.getThumbnailId());
				cache.add(item);
			}
		}
		return cache;
	}
}
