/*
 * Writes bitmaps as quality-100 JPEGs into a ComiCa folder on external storage and registers them
 * with the media store, writes share copies to the app's external cache, and lists earlier saves
 * for a directory. Names carry a second-resolution timestamp, and numbered saves also carry the
 * first six characters of a directory name plus a two-digit number. listSavedFiles matches that
 * same prefix, and every write goes through writeJpeg.
 */
package jp.co.norlavex.comica;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.norlavex.comica.util.Logger;

public class ImageSaver {
	private static FilenameFilter suffixFilter(final String suffix) {
	    return new SuffixFilenameFilter(suffix);
	}
	public static String saveToGallery(ContentResolver resolver, Bitmap bitmap) {
		return saveToGalleryNumbered(resolver,bitmap,null,-1);
	}
	
	public static String saveToGalleryNumbered(ContentResolver resolver, Bitmap bitmap, String dirName, int number) {
		long currentTime = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String dateTime = sdf.format(new Date(currentTime));
		
		String imageName;
		String savePath;
		// A null dirName or the -1 sentinel picks the timestamp-only name. Example: dirName
		// "abcdefXY" with number 3 gives COMICA_abcdef03_<timestamp>.jpg. A dirName shorter than
		// six characters makes substring throw.
		if (dirName == null || number == -1) {
			imageName = "COMICA_" + dateTime + ".jpg";
			savePath = Environment.getExternalStorageDirectory().toString() + File.separator + "ComiCa" + File.separator + imageName;
		} else {
			imageName = "COMICA_" + dirName.substring(0, 6) + String.format("%02d", number) + "_" + dateTime + ".jpg";
			savePath = Environment.getExternalStorageDirectory().toString() + File.separator + "ComiCa" + File.separator + imageName;
		}
		

		// writeJpeg reports a missing file only by printing a stack trace, so the media store
		// insert still runs and savePath is still returned.
		writeJpeg(savePath, bitmap);
		
		ContentValues values = new ContentValues();
		values.put(ImageColumns.TITLE, imageName);
		values.put(ImageColumns.DISPLAY_NAME, imageName);
		values.put(ImageColumns.DATE_TAKEN, currentTime);
		values.put(ImageColumns.MIME_TYPE, "image/jpeg");
		values.put(ImageColumns.DATA, savePath);
		
		resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		
		return savePath;
	}
	
	public static String saveShareImage(Context context, Bitmap bitmap) {
		long currentTime = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String dateTime = sdf.format(new Date(currentTime));
		
		String imageName = "COMICA_" + dateTime + "_" + "share.jpg";
		// Share images stay in the app cache and are not added to the media store.
		String savePath = context.getExternalCacheDir().getPath() + File.separator + imageName;

		writeJpeg(savePath, bitmap);
		
		
		return savePath;
	}
	
	public static List listSavedFiles(Context context, String dirName) {
		ArrayList targetFiles = new ArrayList();
		String folderDir = Environment.getExternalStorageDirectory().toString() + File.separator + "ComiCa" + File.separator;
		// Uses the same six-character prefix as numbered saves, so dirName needs at least six
		// characters here too.
		String targetName = "COMICA_" + dirName.substring(0, 6);
		Logger.info(targetName);
		File fileDir = new File(folderDir);
		File[] files = fileDir.listFiles(suffixFilter("jpg"));

		if (files != null) {
			for (File f : files) {
				if (!f.isFile()) {
					continue;
				}

				// The prefix is compiled as a regular expression, and find() matches it anywhere
				// in the name, not only at the start.
				Pattern p = Pattern.compile(targetName);
				Matcher m = p.matcher(f.getName());
				if (m.find()) {
					targetFiles.add(f);
				}
			}
		}
		// The two-digit number follows the shared prefix directly, so name order puts
		// COMICA_abcdef02_... before COMICA_abcdef10_...
		Collections.sort(targetFiles, new FileNameComparator());
		return targetFiles;
	}
	
	
	private static void writeJpeg(String savePath, Bitmap bitmap) {
		FileOutputStream fileOutputStream = null;
		File file_image = new File(savePath);

        // 保存処理
        try {
            if (!file_image.getParentFile().exists()) {
                file_image.getParentFile().mkdirs();
            }

            fileOutputStream = new FileOutputStream(file_image);
            if (fileOutputStream != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle even if compress throws.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
	}
}
