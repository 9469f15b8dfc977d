package jp.co.norlavex.comica.data;

import java.io.File;
import java.util.Comparator;

/**
 * 
 * ファイル名比較クラス
 * 
 */
class NameComparator implements Comparator {

	/**
	 * ファイル名を比較し、その比較結果を 負の整数、0、正の整数のいずれかで返す。
	 * 
	 * @param a
	 *            first parameter
	 * @param b
	 *            second parameter
	 */
	public int compareNames(File a, File b) {
		// Plain case-sensitive String.compareTo, so "B.png" sorts before "a.png".
		return a.getName().compareTo(b.getName());
	}

	@Override
	public int compare(Object a, Object b) {
		// Every element must be a File, otherwise the cast throws ClassCastException.
		return compareNames((File) a, (File) b);
	}
}
