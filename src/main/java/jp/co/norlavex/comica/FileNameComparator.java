/*
 * Orders files by name only, with case-sensitive String comparison, so "tempk10.jpg" sorts before
 * "tempk2.jpg".
 */
package jp.co.norlavex.comica;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator<File> {
	
    @Override
    public int compare(File o1, File o2) {
        return compareNames(o1, o2);
    }

    public int compareNames(File file1, File file2) {
        return file1.getName().compareTo(file2.getName());
    }
}
