/*
 * Composes the chosen scene's page in the background and caches it in result. onStartLoading hands
 * back the cached page and reloads only when the content changed or nothing is cached; onReset
 * clears the cache, and setResult then ignores late results. Layers are drawn in order, so a later
 * one covers an earlier one: background copy, then for each panel in list order its picture and
 * its effect, then the foreground.
 */
package jp.co.norlavex.comica;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.File;
import java.util.ArrayList;

import jp.co.norlavex.comica.adapter.ItemKomaInfoData;
import jp.co.norlavex.comica.data.KomaRepository;
import jp.co.norlavex.comica.util.Logger;

/**
 * Builds the finished comic page of the chosen scene: the scene's background, each panel's
 * picture (tempkt<i>.jpg) at its place, each panel's effect image over its window, and the
 * scene's foreground on top.
 */
public class KomaImageLoader extends AsyncTaskLoader<Bitmap> {
	public KomaImageLoader(Context context, String absoluteDirPath, ArrayList komaInfoList) {
		super(context);
		this.context = context;
		this.absoluteDirPath = absoluteDirPath;
		this.komaInfoList = komaInfoList;
	}
	
	@Override
	public Bitmap loadInBackground() {
		return composePage();
	}
	
	@Override
	protected void onStartLoading() {
		// A restarted loader gets the cached page at once, without composing again.
		if (result != null) {
			setResult(result);
		}
		// takeContentChanged also clears the flag, so one change causes one reload.
		if (takeContentChanged() || result == null) {
			forceLoad();
		}
	}
	
	@Override
	protected void onStopLoading() {
		cancelLoad();
	}
	
	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		// After super.onReset isReset is true, so a load that finishes later is not cached.
		result = null;
	}
	
	@Override
	public void deliverResult(Bitmap data) {
		// A null page is cached too, and since result stays null the next start loads again.
		setResult(data);
	}

	/**
	 * コマ画像を合成して1ページにする
	 * 
	 * @return 合成画像、背景が無い場合はnull
	 */
	private Bitmap composePage() {
		Logger.info("compose page start");
		Bitmap background = KomaRepository.loadBackground(absoluteDirPath);
		if (background == null) {
			Logger.warn("No background in " + absoluteDirPath);
			return null;
		}
		// The page is drawn on, so it must be a mutable copy.
		Bitmap page = background.copy(Bitmap.Config.ARGB_8888, true);
		// Only the mutable copy is used from here on.
		background.recycle();
		Canvas canvas = new Canvas(page);
		
		// The temp pictures are keyed by the scene folder's own name.
		String dirName = new File(absoluteDirPath).getAbsoluteFile().getName();
		
		for (int i = 0; i < komaInfoList.size(); i++) {
			ItemKomaInfoData info = (ItemKomaInfoData) komaInfoList.get(i);
			int left = info.getLeft();
			int top = info.getTop();
			// Right and bottom are exclusive ends: left 10 with width 100 spans x from 10 to 110.
			Rect window = new Rect(left, top, left + info.getWidth(), top + info.getHeight());
			
			// ユーザーのコマ画像 (already fitted to the panel's thumbnail size)
			File picture = new File(TempImageStore.getTempktPath(context, dirName, i));
			Bitmap pictureBitmap = null;
			if (picture.exists()) {
				pictureBitmap = BitmapFactory.decodeFile(picture.getAbsolutePath());
			}
			// A panel without a picture keeps the background as it is.
			if (pictureBitmap != null) {
				canvas.save();
				if (info.getReverse()) {
					// クリッピング
					canvas.clipRect(window);
				}
				// Drawn at its own size from the panel's top-left, not scaled; without the clip it
				// can spill past the window.
				canvas.drawBitmap(pictureBitmap, left, top, null);
				// save and restore are paired on every path, so one panel's clip never limits the
				// next panel.
				canvas.restore();
				pictureBitmap.recycle();
			}
			
			// 効果画像
			String effectPath = info.getPath();
			if (effectPath != null && new File(effectPath).exists()) {
				Bitmap effect = BitmapFactory.decodeFile(effectPath);
				if (effect != null) {
					// A null source rectangle means the whole effect bitmap, scaled to fill the
					// window.
					canvas.drawBitmap(effect, null, window, null);
					effect.recycle();
				}
			}
		}
		
		// 前景画像
		Bitmap foreground = KomaRepository.loadForeground(absoluteDirPath);
		if (foreground != null) {
			// Stretched over the whole page whatever its own size.
			canvas.drawBitmap(foreground, null, new Rect(0, 0, page.getWidth(), page.getHeight()), null);
			foreground.recycle();
		}
		Logger.info("compose page end");
		return page;
	}

	private Bitmap result = null;
	private Context context = null;
	private String absoluteDirPath = null;
	/**
	 * ItemKomaInfoData entries; entry i goes with temp picture i.
	 */
	private ArrayList komaInfoList = null;

	/**
	 * Ignored after reset. Calls super.deliverResult directly, because deliverResult would loop back
	 * here.
	 */
	private void setResult(Bitmap result) {
		if (!isReset()) {
			this.result = result;
			super.deliverResult(result);
		}
	}
}
