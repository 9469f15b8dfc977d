/*
 * Catalogs the decoration stamps as enum constants, each pairing a full-size drawable, a thumbnail
 * drawable, a display title and a numeric category. Two static lookups scan every constant to map
 * an image or thumbnail resource id back to its partner value or its title, and each returns a
 * fixed default when nothing matches. Two lazy builders filter the constants by category into
 * lists of BackgroundItem objects, copying only the two resource ids. Each builder caches its list
 * in a static field, so the list is built once and reused on later calls.
 */
package jp.co.norlavex.comica.deco;

import java.util.ArrayList;
import java.util.List;

import jp.co.norlavex.comica.R;
import jp.co.norlavex.comica.adapter.BackgroundItem;

/**
 * The order of declaration matters: values() returns constants in this order, so it decides the
 * order of the cached lists and which entry wins when the lookups match more than once.
 */
public enum StampType {
		/**
		 * Category 1 block: the 41 constants StampFK000 to StampFK040 are exactly the items
		 * getBubbleStamps returns, in this order.
		 */
		StampFK000(R.drawable.s_fukidasi_000, R.drawable.s_fukidasi_t000, "吹き出し000", 1),
		StampFK001(R.drawable.s_fukidasi_001, R.drawable.s_fukidasi_t001, "吹き出し001", 1),
		StampFK002(R.drawable.s_fukidasi_002, R.drawable.s_fukidasi_t002, "吹き出し002", 1),
		StampFK003(R.drawable.s_fukidasi_003, R.drawable.s_fukidasi_t003, "吹き出し003", 1),
		StampFK004(R.drawable.s_fukidasi_004, R.drawable.s_fukidasi_t004, "吹き出し004", 1),
		StampFK005(R.drawable.s_fukidasi_005, R.drawable.s_fukidasi_t005, "吹き出し005", 1),
		StampFK006(R.drawable.s_fukidasi_006, R.drawable.s_fukidasi_t006, "吹き出し006", 1),
		StampFK007(R.drawable.s_fukidasi_007, R.drawable.s_fukidasi_t007, "吹き出し007", 1),
		StampFK008(R.drawable.s_fukidasi_008, R.drawable.s_fukidasi_t008, "吹き出し008", 1),
		StampFK009(R.drawable.s_fukidasi_009, R.drawable.s_fukidasi_t009, "吹き出し009", 1),
		StampFK010(R.drawable.s_fukidasi_010, R.drawable.s_fukidasi_t010, "吹き出し010", 1),
		StampFK011(R.drawable.s_fukidasi_011, R.drawable.s_fukidasi_t011, "吹き出し011", 1),
		StampFK012(R.drawable.s_fukidasi_012, R.drawable.s_fukidasi_t012, "吹き出し012", 1),
		StampFK013(R.drawable.s_fukidasi_013, R.drawable.s_fukidasi_t013, "吹き出し013", 1),
		StampFK014(R.drawable.s_fukidasi_014, R.drawable.s_fukidasi_t014, "吹き出し014", 1),
		StampFK015(R.drawable.s_fukidasi_015, R.drawable.s_fukidasi_t015, "吹き出し015", 1),
		StampFK016(R.drawable.s_fukidasi_016, R.drawable.s_fukidasi_t016, "吹き出し016", 1),
		StampFK017(R.drawable.s_fukidasi_017, R.drawable.s_fukidasi_t017, "吹き出し017", 1),
		StampFK018(R.drawable.s_fukidasi_018, R.drawable.s_fukidasi_t018, "吹き出し018", 1),
		StampFK019(R.drawable.s_fukidasi_019, R.drawable.s_fukidasi_t019, "吹き出し019", 1),
		StampFK020(R.drawable.s_fukidasi_020, R.drawable.s_fukidasi_t020, "吹き出し020", 1),
		StampFK021(R.drawable.s_fukidasi_021, R.drawable.s_fukidasi_t021, "吹き出し021", 1),
		StampFK022(R.drawable.s_fukidasi_022, R.drawable.s_fukidasi_t022, "吹き出し022", 1),
		StampFK023(R.drawable.s_fukidasi_023, R.drawable.s_fukidasi_t023, "吹き出し023", 1),
		StampFK024(R.drawable.s_fukidasi_024, R.drawable.s_fukidasi_t024, "吹き出し024", 1),
		StampFK025(R.drawable.s_fukidasi_025, R.drawable.s_fukidasi_t025, "吹き出し025", 1),
		StampFK026(R.drawable.s_fukidasi_026, R.drawable.s_fukidasi_t026, "吹き出し026", 1),
		StampFK027(R.drawable.s_fukidasi_027, R.drawable.s_fukidasi_t027, "吹き出し027", 1),
		StampFK028(R.drawable.s_fukidasi_028, R.drawable.s_fukidasi_t028, "吹き出し028", 1),
		StampFK029(R.drawable.s_fukidasi_029, R.drawable.s_fukidasi_t029, "吹き出し029", 1),
		StampFK030(R.drawable.s_fukidasi_030, R.drawable.s_fukidasi_t030, "吹き出し030", 1),
		StampFK031(R.drawable.s_fukidasi_031, R.drawable.s_fukidasi_t031, "吹き出し031", 1),
		StampFK032(R.drawable.s_fukidasi_032, R.drawable.s_fukidasi_t032, "吹き出し032", 1),
		StampFK033(R.drawable.s_fukidasi_033, R.drawable.s_fukidasi_t033, "吹き出し033", 1),
		StampFK034(R.drawable.s_fukidasi_034, R.drawable.s_fukidasi_t034, "吹き出し034", 1),
		StampFK035(R.drawable.s_fukidasi_035, R.drawable.s_fukidasi_t035, "吹き出し035", 1),
		StampFK036(R.drawable.s_fukidasi_036, R.drawable.s_fukidasi_t036, "吹き出し036", 1),
		StampFK037(R.drawable.s_fukidasi_037, R.drawable.s_fukidasi_t037, "吹き出し037", 1),
		StampFK038(R.drawable.s_fukidasi_038, R.drawable.s_fukidasi_t038, "吹き出し038", 1),
		StampFK039(R.drawable.s_fukidasi_039, R.drawable.s_fukidasi_t039, "吹き出し039", 1),
		StampFK040(R.drawable.s_fukidasi_040, R.drawable.s_fukidasi_t040, "吹き出し040", 1),

		/**
		 * Category 2 block: 75 numbered entries, then 11 single-character entries, then two
		 * punctuation entries, 88 in all, which is the size of getLetterStamps. Titles are not
		 * unique (StampKM071 and StampKM072 share one), so code must not use a title to look up a
		 * stamp.
		 */
		StampKM000(R.drawable.s_kakimoji_000, R.drawable.s_kakimoji_t000, "ゴゴゴ", 2),
		StampKM001(R.drawable.s_kakimoji_001, R.drawable.s_kakimoji_t001, "ゴゴゴゴ", 2),
		StampKM002(R.drawable.s_kakimoji_002, R.drawable.s_kakimoji_t002, "キラッ！", 2),
		StampKM003(R.drawable.s_kakimoji_003, R.drawable.s_kakimoji_t003, "ドドドド", 2),
		StampKM004(R.drawable.s_kakimoji_004, R.drawable.s_kakimoji_t004, "ビクッ", 2),
		StampKM005(R.drawable.s_kakimoji_005, R.drawable.s_kakimoji_t005, "チャキーン", 2),
		StampKM006(R.drawable.s_kakimoji_006, R.drawable.s_kakimoji_t006, "シャキーン", 2),
		StampKM007(R.drawable.s_kakimoji_007, R.drawable.s_kakimoji_t007, "なにぃ", 2),
		StampKM008(R.drawable.s_kakimoji_008, R.drawable.s_kakimoji_t008, "ドォン", 2),
		StampKM009(R.drawable.s_kakimoji_009, R.drawable.s_kakimoji_t009, "キャー", 2),
		StampKM010(R.drawable.s_kakimoji_010, R.drawable.s_kakimoji_t010, "ドゴォォォ", 2),
		StampKM011(R.drawable.s_kakimoji_011, R.drawable.s_kakimoji_t011, "ステキー", 2),
		StampKM012(R.drawable.s_kakimoji_012, R.drawable.s_kakimoji_t012, "ドン！", 2),
		StampKM013(R.drawable.s_kakimoji_013, R.drawable.s_kakimoji_t013, "どん！", 2),
		StampKM014(R.drawable.s_kakimoji_014, R.drawable.s_kakimoji_t014, "ズサー", 2),
		StampKM015(R.drawable.s_kakimoji_015, R.drawable.s_kakimoji_t015, "うわ", 2),
		StampKM016(R.drawable.s_kakimoji_016, R.drawable.s_kakimoji_t016, "ああ", 2),
		StampKM017(R.drawable.s_kakimoji_017, R.drawable.s_kakimoji_t017, "ガタッ", 2),
		StampKM018(R.drawable.s_kakimoji_018, R.drawable.s_kakimoji_t018, "キョロ", 2),
		StampKM019(R.drawable.s_kakimoji_019, R.drawable.s_kakimoji_t019, "ビシッ", 2),
		StampKM020(R.drawable.s_kakimoji_020, R.drawable.s_kakimoji_t020, "ゼー", 2),
		StampKM021(R.drawable.s_kakimoji_021, R.drawable.s_kakimoji_t021, "ハー", 2),
		StampKM022(R.drawable.s_kakimoji_022, R.drawable.s_kakimoji_t022, "し～ん", 2),
		StampKM023(R.drawable.s_kakimoji_023, R.drawable.s_kakimoji_t023, "コロコロ", 2),
		StampKM024(R.drawable.s_kakimoji_024, R.drawable.s_kakimoji_t024, "コツン", 2),
		StampKM025(R.drawable.s_kakimoji_025, R.drawable.s_kakimoji_t025, "カタカタ", 2),
		StampKM026(R.drawable.s_kakimoji_026, R.drawable.s_kakimoji_t026, "HELP", 2),
		StampKM027(R.drawable.s_kakimoji_027, R.drawable.s_kakimoji_t027, "ガビーン", 2),
		StampKM028(R.drawable.s_kakimoji_028, R.drawable.s_kakimoji_t028, "おおおおお", 2),
		StampKM029(R.drawable.s_kakimoji_029, R.drawable.s_kakimoji_t029, "ずーん", 2),
		StampKM030(R.drawable.s_kakimoji_030, R.drawable.s_kakimoji_t030, "ええええええ", 2),
		StampKM031(R.drawable.s_kakimoji_031, R.drawable.s_kakimoji_t031, "キラーン", 2),
		StampKM032(R.drawable.s_kakimoji_032, R.drawable.s_kakimoji_t032, "HA", 2),
		StampKM033(R.drawable.s_kakimoji_033, R.drawable.s_kakimoji_t033, "Oh", 2),
		StampKM034(R.drawable.s_kakimoji_034, R.drawable.s_kakimoji_t034, "Boo", 2),
		StampKM035(R.drawable.s_kakimoji_035, R.drawable.s_kakimoji_t035, "ガン", 2),
		StampKM036(R.drawable.s_kakimoji_036, R.drawable.s_kakimoji_t036, "ガシャン", 2),
		StampKM037(R.drawable.s_kakimoji_037, R.drawable.s_kakimoji_t037, "キィー", 2),
		StampKM038(R.drawable.s_kakimoji_038, R.drawable.s_kakimoji_t038, "ギギ", 2),
		StampKM039(R.drawable.s_kakimoji_039, R.drawable.s_kakimoji_t039, "ギャー", 2),
		StampKM040(R.drawable.s_kakimoji_040, R.drawable.s_kakimoji_t040, "ギュン", 2),
		StampKM041(R.drawable.s_kakimoji_041, R.drawable.s_kakimoji_t041, "くぅ～", 2),
		StampKM042(R.drawable.s_kakimoji_042, R.drawable.s_kakimoji_t042, "ゴォォォ", 2),
		StampKM043(R.drawable.s_kakimoji_043, R.drawable.s_kakimoji_t043, "ゴロ", 2),
		StampKM044(R.drawable.s_kakimoji_044, R.drawable.s_kakimoji_t044, "ざわ", 2),
		StampKM045(R.drawable.s_kakimoji_045, R.drawable.s_kakimoji_t045, "ズキュゥゥン", 2),
		StampKM046(R.drawable.s_kakimoji_046, R.drawable.s_kakimoji_t046, "ズズズ", 2),
		StampKM047(R.drawable.s_kakimoji_047, R.drawable.s_kakimoji_t047, "ババ", 2),
		StampKM048(R.drawable.s_kakimoji_048, R.drawable.s_kakimoji_t048, "ザッ", 2),
		StampKM049(R.drawable.s_kakimoji_049, R.drawable.s_kakimoji_t049, "ブン", 2),
		StampKM050(R.drawable.s_kakimoji_050, R.drawable.s_kakimoji_t050, "ダン", 2),
		StampKM051(R.drawable.s_kakimoji_051, R.drawable.s_kakimoji_t051, "ズン", 2),
		StampKM052(R.drawable.s_kakimoji_052, R.drawable.s_kakimoji_t052, "ギィィィ", 2),
		StampKM053(R.drawable.s_kakimoji_053, R.drawable.s_kakimoji_t053, "パァァァ", 2),
		StampKM054(R.drawable.s_kakimoji_054, R.drawable.s_kakimoji_t054, "ガッ", 2),
		StampKM055(R.drawable.s_kakimoji_055, R.drawable.s_kakimoji_t055, "ドドーン", 2),
		StampKM056(R.drawable.s_kakimoji_056, R.drawable.s_kakimoji_t056, "ボガン", 2),
		StampKM057(R.drawable.s_kakimoji_057, R.drawable.s_kakimoji_t057, "シュル", 2),
		StampKM058(R.drawable.s_kakimoji_058, R.drawable.s_kakimoji_t058, "どょーん", 2),
		StampKM059(R.drawable.s_kakimoji_059, R.drawable.s_kakimoji_t059, "ファッ？", 2),
		StampKM060(R.drawable.s_kakimoji_060, R.drawable.s_kakimoji_t060, "ゴルァア", 2),
		StampKM061(R.drawable.s_kakimoji_061, R.drawable.s_kakimoji_t061, "ハッ？", 2),
		StampKM062(R.drawable.s_kakimoji_062, R.drawable.s_kakimoji_t062, "イラッ", 2),
		StampKM063(R.drawable.s_kakimoji_063, R.drawable.s_kakimoji_t063, "イヤァァァ！", 2),
		StampKM064(R.drawable.s_kakimoji_064, R.drawable.s_kakimoji_t064, "カチーン", 2),
		StampKM065(R.drawable.s_kakimoji_065, R.drawable.s_kakimoji_t065, "キモッ", 2),
		StampKM066(R.drawable.s_kakimoji_066, R.drawable.s_kakimoji_t066, "もんもん", 2),
		StampKM067(R.drawable.s_kakimoji_067, R.drawable.s_kakimoji_t067, "ニヤニヤ", 2),
		StampKM068(R.drawable.s_kakimoji_068, R.drawable.s_kakimoji_t068, "オレ", 2),
		StampKM069(R.drawable.s_kakimoji_069, R.drawable.s_kakimoji_t069, "それな！", 2),
		StampKM070(R.drawable.s_kakimoji_070, R.drawable.s_kakimoji_t070, "ウフフ", 2),
		StampKM071(R.drawable.s_kakimoji_071, R.drawable.s_kakimoji_t071, "ウオー！！", 2),
		StampKM072(R.drawable.s_kakimoji_072, R.drawable.s_kakimoji_t072, "ウオー！！", 2),
		StampKM073(R.drawable.s_kakimoji_073, R.drawable.s_kakimoji_t073, "ウオー！", 2),
		StampKM074(R.drawable.s_kakimoji_074, R.drawable.s_kakimoji_t074, "ワハハ", 2),
		/**
		 * These entries draw on the syllabary drawables and use one-character titles. They come
		 * after StampKM074, so they sit at positions 75 to 85 of the lettering list.
		 */
		StampKMS00(R.drawable.s_kakimoji_syllabary_a, R.drawable.s_kakimoji_tsyllabary_a, "ア", 2),
		StampKMS01(R.drawable.s_kakimoji_syllabary_i, R.drawable.s_kakimoji_tsyllabary_i, "イ", 2),
		StampKMS02(R.drawable.s_kakimoji_syllabary_u, R.drawable.s_kakimoji_tsyllabary_u, "ウ", 2),
		StampKMS03(R.drawable.s_kakimoji_syllabary_e, R.drawable.s_kakimoji_tsyllabary_e, "エ", 2),
		StampKMS04(R.drawable.s_kakimoji_syllabary_o, R.drawable.s_kakimoji_tsyllabary_o, "オ", 2),
		StampKMS05(R.drawable.s_kakimoji_syllabary_ba, R.drawable.s_kakimoji_tsyllabary_ba, "バ", 2),
		StampKMS06(R.drawable.s_kakimoji_syllabary_do, R.drawable.s_kakimoji_tsyllabary_do, "ド", 2),
		StampKMS07(R.drawable.s_kakimoji_syllabary_ga, R.drawable.s_kakimoji_tsyllabary_ga, "ガ", 2),
		StampKMS08(R.drawable.s_kakimoji_syllabary_go, R.drawable.s_kakimoji_tsyllabary_go, "ゴ", 2),
		StampKMS09(R.drawable.s_kakimoji_syllabary_ki, R.drawable.s_kakimoji_tsyllabary_ki, "キ", 2),
		StampKMS10(R.drawable.s_kakimoji_syllabary_n, R.drawable.s_kakimoji_tsyllabary_n, "ン", 2),
		/**
		 * StampKM98 and StampKM99 end the enum, so they are the last two items of the lettering
		 * list.
		 */
		StampKM98(R.drawable.s_kakimoji_bikkuri, R.drawable.s_kakimoji_tbikkuri, "！", 2),
		StampKM99(R.drawable.s_kakimoji_hatena, R.drawable.s_kakimoji_thatena, "？", 2)
		;

	/**
	 * Drawable id of the full-size stamp image; getThumbResIdByImageResId matches on it, and it is
	 * copied into each BackgroundItem.
	 */
	private final int imageResId;
	/**
	 * Drawable id of the thumbnail; getTitleByThumbResId matches on it.
	 */
	private final int thumbResId;
	/**
	 * Display label, returned by getTitleByThumbResId.
	 */
	private final String title;
	/** 1 = speech bubble stamp, 2 = hand-drawn lettering stamp. */
	private final int category;

	/**
	 * Caches for the two category lists; each stays null until its getter runs once and then holds
	 * the same list object for the life of the class.
	 */
	private static List bubbleStamps;
	private static List letterStamps;

	/**
	 * Stores the four values as given, with no checks; a category other than 1 or 2 would leave
	 * the constant out of both lists.
	 */
	private StampType(final int eImageResId, final int eThumbResId, final String eTitle, final int eCategory) {
		imageResId = eImageResId;
		thumbResId = eThumbResId;
		title = eTitle;
		category = eCategory;
	}

	/**
	 * Looks up a title by thumbnail id with a linear scan over all constants. The scan never
	 * breaks, so if several constants shared a thumbnail id the last one declared would win.
	 */
	public static String getTitleByThumbResId(final int pThumbResId) {
		final StampType[] stamps = StampType.values();
		// Fallback returned when no constant has the given thumbnail id, for example an id from
		// another drawable set.
		String result = "no name";
		for (final StampType stamp : stamps) {
			if (stamp.getThumbResId() == pThumbResId) {
				result = stamp.getTitle();
			}
		}
		return result;
	}

	/**
	 * Maps a full-size image id to its thumbnail id by scanning every constant without breaking
	 * early. For example, passing the image id of StampKM005 returns the thumbnail id of
	 * StampKM005.
	 */
	public static int getThumbResIdByImageResId(final int pImageResId) {
		final StampType[] stamps = StampType.values();
		// Default used when the image id matches no stamp, so callers always get a drawable id
		// back and never a sentinel value.
		int resId = R.drawable.text_waku;
		for (final StampType stamp : stamps) {
			if (stamp.getImageResId() == pImageResId) {
				resId = stamp.getThumbResId();
			}
		}
		return resId;
	}

	/**
	 * Returns the category 1 stamps as BackgroundItem objects, building the list on the first
	 * call. Every later call returns the same cached list, so any change a caller makes to it is
	 * seen by all later callers.
	 */
	public static List getBubbleStamps() {
		// The null check is what keeps the list built only once; the category filter below runs
		// only on the first call.
		if (bubbleStamps == null) {
			bubbleStamps = new ArrayList();
			for (final StampType stamp : StampType.values()) {
				// Only category 1 is kept. Each item gets the image and thumbnail ids, while the
				// title and category are not copied, so callers that need a title have to go
				// through getTitleByThumbResId.
				if (stamp.getCategory() == 1) {
					final BackgroundItem item = new BackgroundItem();
					item.setImageResId(stamp.getImageResId());
					item.setThumbResId(stamp.getThumbResId());
					bubbleStamps.add(item);
				}
			}
		}
		return bubbleStamps;
	}

	/**
	 * Same lazy pattern as getBubbleStamps but for category 2, giving 88 items in declaration
	 * order, with the numbered lettering first and the two punctuation stamps last.
	 */
	public static List getLetterStamps() {
		if (letterStamps == null) {
			letterStamps = new ArrayList();
			for (final StampType stamp : StampType.values()) {
				// The category test is the only filter. A new category 2 constant joins this list
				// automatically, but only if it is declared before the list is first built, since
				// the cache is never rebuilt.
				if (stamp.getCategory() == 2) {
					final BackgroundItem item = new BackgroundItem();
					item.setImageResId(stamp.getImageResId());
					item.setThumbResId(stamp.getThumbResId());
					letterStamps.add(item);
				}
			}
		}
		return letterStamps;
	}

	/**
	 * Returns the full-size drawable id that the lookups and list builders compare against or
	 * copy.
	 */
	public int getImageResId() {
		return imageResId;
	}

	/**
	 * Returns the thumbnail drawable id that getTitleByThumbResId compares against.
	 */
	public int getThumbResId() {
		return thumbResId;
	}

	/**
	 * Returns the display label, which may repeat across constants.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Returns 1 or 2 for every declared constant, which is the value the two list builders filter
	 * on.
	 */
	public int getCategory() {
		return category;
	}
}
