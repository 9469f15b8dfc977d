/*
 * Manages scratch images for each directory in an app cache folder picked by getCacheDirectory,
 * and composites bitmaps. Each dirName gets a subfolder of numbered files: temp for captured
 * images, a single tempc copy, tempk koma images, tempkt images resized to the koma background,
 * temp_deco PNGs and trimming results. Load methods return null for absent files. clearCache
 * removes the whole cache folder.
 */
package jp.co.norlavex.comica;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.norlavex.comica.adapter.KomaInfo;
import jp.co.norlavex.comica.data.KomaRepository;
import jp.co.norlavex.comica.util.BitmapComposer;

/**
 * 新規一時保存画像を保持する
 */
public class TempImageStore {
	
    /**
     * The result always has the base bitmap's size, and the overlay is stretched to cover it.
     * Example: a 100x50 overlay on a 400x300 base is scaled 4 times across and 6 times down.
     * ARGB_8888 keeps the overlay's transparency, so the base shows through it.
     */
    public static Bitmap overlayBitmap(Bitmap baseBitmap, Bitmap overlayBitmap) {
        Bitmap bmp = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        // 描き込みベース画像
        canvas.drawBitmap(baseBitmap, 0, 0, null);
        // 描き込み画像
        canvas.drawBitmap(overlayBitmap, new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight()), new Rect(0, 0, baseBitmap.getWidth(), baseBitmap.getHeight()), null);

        return bmp;
    }
    /**
     * Works like overlayBitmap with two stretched layers. overlayBitmap2 is drawn last, so it wins
     * wherever both layers are opaque.
     */
    public static Bitmap overlayThreeBitmaps(Bitmap baseBitmap, Bitmap overlayBitmap1 ,Bitmap overlayBitmap2) {
        Bitmap bmp = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        // 描き込みベース画像
        canvas.drawBitmap(baseBitmap, 0, 0, null);
        // 描き込み画像1
        canvas.drawBitmap(overlayBitmap1, new Rect(0, 0, overlayBitmap1.getWidth(), overlayBitmap1.getHeight()), new Rect(0, 0, baseBitmap.getWidth(), baseBitmap.getHeight()), null);
        // 描き込み画像2
        canvas.drawBitmap(overlayBitmap2, new Rect(0, 0, overlayBitmap2.getWidth(), overlayBitmap2.getHeight()), new Rect(0, 0, baseBitmap.getWidth(), baseBitmap.getHeight()), null);

        return bmp;
    }
	
	/**
	 * 一時画像ファイル保存
	 * tempN.jpg
	 * @return 保存ファイルの絶対path
	 */
	public static String saveTempImage(Context context, String dirName, int number, Bitmap bitmap) throws IOException {
		File cacheDir = getCacheDirectory(context);
		
		// Example: dirName "d1" with number 2 gives <cache>/d1/temp2.jpg, and saving number 2
		// again overwrites it. IOException from opening or closing the stream reaches the caller.
		File file = new File(cacheDir.getAbsolutePath() + File.separator + dirName + File.separator + "temp" + number + ".jpg");
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		
		return file.getAbsolutePath();
	}
	
	/**
	 * 一時画像ファイルをtempc.jpgとして保存
	 * @return 保存ファイルの絶対path
	 */
	public static String saveTempCopy(Context context, String dirName, Bitmap bitmap) throws IOException {
		File cacheDir = getCacheDirectory(context);
		
		// Each directory holds only one copy, so every call overwrites tempc.jpg.
		File file = new File(cacheDir.getAbsolutePath() + File.separator + dirName + File.separator + "tempc" + ".jpg");
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		
		return file.getAbsolutePath();
	}
	
	/**
	 * 一時コマ画像を保存
	 * @return 保存ファイルの絶対path
	 */
	public static String saveTempkImage(Context context, String dirName, int number, Bitmap bitmap) throws IOException {
		File cacheDir = getCacheDirectory(context);

		// The tempk prefix is what listTempkFiles and loadTempkBitmap look for.
		File file = new File(cacheDir.getAbsolutePath() + File.separator + dirName + File.separator + "tempk" + number + ".jpg");
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();

		return file.getAbsolutePath();
	}
	
	public static ArrayList listTempkFiles(Context context, String dirName) {
		ArrayList targetFiles = new ArrayList();
		
		File cacheDir = getCacheDirectory(context);
		File dirFile = new File(cacheDir.getAbsolutePath() + File.separator + dirName);
		
		File[] files = dirFile.listFiles();
		if (files != null) {
			for (File f : files) {
				if (!f.isFile()) {
					continue;
				}

				// Requires tempk at the start, then optional digits, then a dot, so tempkt and
				// tempc files are excluded.
				Pattern p = Pattern.compile("^(tempk)[0-9]*\\.");
				Matcher m = p.matcher(f.getName());
				if (m.find()) {
					targetFiles.add(f);
				}
			}
		}
		
		// The sort is by text, not by number: tempk1.jpg, tempk10.jpg, tempk2.jpg. Once numbers
		// reach 10, a file's position in the list no longer equals its number.
		Collections.sort(targetFiles, new FileNameComparator());
		return targetFiles;
	}
	
	/**
	 * Returns null when the file is absent, and decodeFile can also return null for a file it
	 * cannot decode.
	 */
	public static Bitmap loadTempkBitmap(Context context, String dirName, int number) {
		File cacheDir = getCacheDirectory(context);
		File file = new File(cacheDir.getAbsolutePath() + File.separator + dirName + File.separator + "tempk" + number + ".jpg");
		Bitmap bitmap = null;
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		return bitmap;
	}
	
	/**
	 * 画像を選択コマの背景画像のサイズに合わせてtempkt~~.jpgとして保存する
	 */
	public static void saveTempktImage(Context context, String dirName, int number, Bitmap bitmap) throws IOException {
		// RGB_565 stores 16 bits per pixel and has no alpha channel.
		Bitmap rgb565Copy = bitmap.copy(Bitmap.Config.RGB_565, true);
		File cacheDir = getCacheDirectory(context);
		
		//選択背景画像を読み込み
		SharedPreferences pref = context.getSharedPreferences("comica", Context.MODE_PRIVATE);
		// Falls back to an empty path when no koma directory path was stored in the comica
		// preferences.
		String absoluteDirPath = pref.getString("KOMA_ABSOLUTE_DIR_PATH", "");
		KomaRepository komaRep = KomaRepository.getInstance();
		List komaFileList = komaRep.listKomaThumbnails(absoluteDirPath);
		
		// number indexes the thumbnail list, so it must be below the list's size or get throws.
		KomaInfo info = (KomaInfo) komaFileList.get(number);
		String backImagePath = info.getImagePath();
		// Only the background's width and height are used, as the target size for resize.
		Bitmap backgroundBitmap = BitmapFactory.decodeFile(backImagePath);
		
		//tempktを選択部分にフィットさせる
		Bitmap resizedBitmap = BitmapComposer.resize(context, rgb565Copy, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
		
		// The subfolder is not created here, so an earlier save for the same dirName must have
		// made it, or opening the stream throws FileNotFoundException.
		File file = new File(cacheDir.getAbsolutePath() + File.separator + dirName + File.separator + "tempkt" + number + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
	}
	
	/**
	 * Here number is the decoration kind passed to saveTempDecoImage.
	 */
	public static Bitmap loadTempDecoBitmap(Context context, String dirName, int number) {
		File cacheDir = getCacheDirectory(context);
		File file = new File(cacheDir.getAbsolutePath() + File.separator + dirName + File.separator + "temp_deco" + number + ".png");
		Bitmap bitmap = null;
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		return bitmap;
	}
	
	/**
	 * Only builds the path that saveTempktImage writes and does not check that the file exists.
	 */
	public static String getTempktPath(Context context,String dirName, int number) {
		File cacheDir = getCacheDirectory(context);
		File file = new File(cacheDir.getAbsolutePath() + File.separator + dirName + File.separator + "tempkt" + number + ".jpg");
		return file.getAbsolutePath();
	}
	
	public static String getTempkPath(Context context,String dirName, int number) {
		File cacheDir = getCacheDirectory(context);
		File file = new File(cacheDir.getAbsolutePath() + File.separator + dirName + File.separator + "tempk" + number + ".jpg");
		return file.getAbsolutePath();
	}

    /**
     * 装飾画像をtemp_decoN.pngとして保存する
     * @return 保存ファイルの絶対path
     */
    public static String saveTempDecoImage(Context context, String dirName, int kind, Bitmap bitmap) throws IOException {
        File cacheDir = getCacheDirectory(context);

        // PNG keeps alpha, unlike the JPEG temp files, and the quality argument has no effect on
        // PNG.
        File file = new File(cacheDir.getAbsolutePath() + File.separator + dirName + File.separator + "temp_deco" + kind + ".png");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        return file.getAbsolutePath();
    }

	
	/**
	 * 合成結果を保存するパスの取得
	 * 保存はしない
	 */
	public static String getTrimmingPath(Context context, String dirName, int number) {
		// Creates the subfolder so that a caller can write straight to the returned path.
		File cacheDir = getCacheDirectory(context);
		File file = new File(cacheDir.getAbsolutePath() + File.separator + dirName + File.separator + "trimming" + number + ".jpg");
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		return file.getAbsolutePath();
	}
	
	
    /**
     * 一時画像ファイルを読み込み
     */
    public static Bitmap loadTempBitmap(Context context,String dirName, int number) {
		File cacheDir = getCacheDirectory(context);
		File file = new File(cacheDir.getAbsolutePath() + File.separator + dirName + File.separator + "temp" + number + ".jpg");
        Bitmap bitmap = null;
        if (file.exists()) {
        	bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
    	return bitmap;
    }
	
	public static String getTempcPath(Context context,String dirName) {
		File cacheDir = getCacheDirectory(context);
		File file = new File(cacheDir.getAbsolutePath() + File.separator + dirName + File.separator + "tempc" + ".jpg");
		return file.getAbsolutePath();
	}
	
	/**
	 * 一時画像ファイル全削除
	 */
	public static void clearCache(Context context) {
		// Removes the cache directory itself and everything in it, not only files written by this
		// class. A later getCacheDirectory call creates it again.
		File cacheDir = getCacheDirectory(context);
		if (cacheDir == null || !cacheDir.isDirectory()) {
			return;
		}
		deleteRecursively(cacheDir);
	}

	/**
	 * For each index with an existing tempktN.jpg, points that koma's user image path at the file,
	 * and indexes without one keep their old path. The list is updated in place.
	 */
	public static void updateTempktPaths(Context context,String dirName,ArrayList komaFileList) {
		for(int i=0;i<komaFileList.size();i++) {
			File cacheDir = getCacheDirectory(context);
			File file = new File(cacheDir.getAbsolutePath() + File.separator + dirName + File.separator + "tempkt" + i + ".jpg");
			if (file.exists()) {
				KomaInfo orgKomaInfo = (KomaInfo)komaFileList.get(i);
				String newTempktImagePath = file.getAbsolutePath();
				orgKomaInfo.setUserImagePath(newTempktImagePath);
				komaFileList.set(i, orgKomaInfo);
			}
		}
		
	}
	
	/**
	 * Does nothing when the file is missing and ignores the result of delete.
	 */
	public static void deleteTempImage(Context context, String dirName, int number) {
		File cacheDir = getCacheDirectory(context);
		File file = new File(cacheDir.getAbsolutePath() + File.separator + dirName + File.separator + "temp" + number + ".jpg");
		if (file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * 再帰的に削除
	 * @param dir
	 * @return 全削除できた場合trueを返す
	 */
	private static boolean deleteRecursively(File dir) {
	    // Children go first because File.delete fails on a non-empty directory. The first failure
	    // stops the walk and returns false, leaving the remaining entries in place.
	    if (dir != null && dir.isDirectory()) {
	        String[] children = dir.list();
	        if (children != null) {
		        for (int i = 0; i < children.length; i++) {
		            boolean success = deleteRecursively(new File(dir, children[i]));
		            if (!success) {
		                return false;
		            }
		        }
	        }
	    }
	    return dir.delete();
	}
	
	private static File getCacheDirectory(Context context) {
		String externalStorageState = Environment.getExternalStorageState();
	
		String cachePath;
		// The internal cache is used only when external storage is both unmounted and removable.
		// Unmounted but non-removable storage still selects the external cache.
		if (!Environment.MEDIA_MOUNTED.equals(externalStorageState)
				&& Environment.isExternalStorageRemovable()) {
			// SDカードが使えない場合
			cachePath = context.getCacheDir().getPath();
		} else {
			// SDカードが使える場合
			cachePath = context.getExternalCacheDir().getPath();
		}
		File cacheDir = new File(cachePath);
		if (!cacheDir.exists()) {
			// Returns null when the folder is missing and cannot be created. clearCache checks for
			// this, but the other methods call getAbsolutePath on the result directly.
			if(!cacheDir.mkdirs()) {
	            return null;
	        }
		}
		return cacheDir;
	}

}
