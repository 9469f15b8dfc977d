package jp.co.norlavex.comica.data;

import java.io.File;
import java.util.Comparator;

/**
 * 
 * コマサムネイルのファイル名比較クラス
 * 
 */
class KomaThumbnailComparator implements Comparator {

	/** 外部クラス */
	final KomaRepository owner;

	KomaThumbnailComparator(KomaRepository outer) {
		owner = outer;
	}

	/**
	 * ファイル名を比較します。
	 * 
	 * @param a
	 *            first parameter
	 * @param b
	 *            second parameter
	 */
	public int compareNames(File a, File b) {
		// A shorter name (fewer digits) comes first, so "thumbnail_koma2" sorts before
		// "thumbnail_koma10"; names of one length compare as strings.
		if (a.getName().length() != b.getName().length())
			return a.getName().length() - b.getName().length();
		return a.getName().compareTo(b.getName());
	}

	@Override
	public int compare(Object a, Object b) {
		return compareNames((File) a, (File) b);
	}
}
