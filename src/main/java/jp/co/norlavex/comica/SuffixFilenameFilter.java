/*
 * Accepts file names that end with the given suffix, case-sensitively, and ignores the directory,
 * so "photo.JPG" fails a "jpg" filter.
 */
package jp.co.norlavex.comica;

import java.io.File;
import java.io.FilenameFilter;

class SuffixFilenameFilter implements FilenameFilter {
	private final String suffix;

    SuffixFilenameFilter(final String suffix) {
        this.suffix = suffix;
    }

    @Override
    public boolean accept(File dir, String name) {
        return (name.endsWith(suffix));
    }
}
