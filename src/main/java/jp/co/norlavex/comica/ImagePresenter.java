/*
 * Makes the comic layers of a photo on an AsyncTask. Each public call records which layers it
 * wants as bits, and LayerTask copies the bar values and screentone path when it is built. In the
 * background one grey byte array is taken from the source with OpenCV and shared by both builders.
 * onPostExecute then picks the callback method from the exact bit mask. The source bitmap is only
 * read, and every run makes new layer bitmaps.
 */
package jp.co.norlavex.comica;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import jp.co.norlavex.comica.adapter.ItemKomaInfoData;

/**
 * 撮影画像から漫画風のレイヤーを作成する
 * Builds the two layers of the adjust screen off the UI thread and reports them to the
 * BitmapCallback on the main thread. Both layers have the size of the source:
 * - tone layer: opaque; the screentone tiled where the grey level is below 128, white
 *   elsewhere;
 * - line layer: transparent, black on shadows (grey below brightnessValues[brightness]) and on
 *   the Canny edges (thresholds brightnessLevels[10 - contrast] and twice that).
 */
public class ImagePresenter {

	static {
		// OpenCVライブラリを読み込む
		OpenCVLoader.initDebug();
	}

	/**
	 * Bit flags: TONE | LINE is 3 and asks for both layers.
	 */
	private static final int TONE = 1;
	private static final int LINE = 2;

	private final BitmapCallback callback;

	/**
	 * @param context 呼び出し元 (the layers need no resources)
	 * @param callback 結果の通知先
	 */
	public ImagePresenter(Context context, BitmapCallback callback) {
		this.callback = callback;
	}

	/**
	 * Builds both layers and reports onCompare(toneLayer, lineLayer).
	 */
	public void processImage(Bitmap src, ItemKomaInfoData params) {
		new LayerTask(callback, src, params, TONE | LINE).execute();
	}

	/**
	 * Rebuilds the tone layer and reports onPreview(toneLayer).
	 */
	public void applyScreentone(Bitmap src, ItemKomaInfoData params) {
		new LayerTask(callback, src, params, TONE).execute();
	}

	/**
	 * Rebuilds the line layer and reports onApply(lineLayer).
	 */
	public void applyAdjustment(Bitmap src, ItemKomaInfoData params) {
		new LayerTask(callback, src, params, LINE).execute();
	}

	private static Bitmap buildToneLayer(int width, int height, byte[] grey, String screentonePath) {
		Bitmap tone = null;
		// A null or empty path, or a file that does not decode, leaves tonePixels null and the
		// dark areas mid grey.
		if (screentonePath != null && screentonePath.length() != 0) {
			tone = BitmapFactory.decodeFile(screentonePath);
		}
		int toneWidth = 0;
		int toneHeight = 0;
		int[] tonePixels = null;
		if (tone != null) {
			toneWidth = tone.getWidth();
			toneHeight = tone.getHeight();
			tonePixels = new int[toneWidth * toneHeight];
			tone.getPixels(tonePixels, 0, toneWidth, 0, 0, toneWidth, toneHeight);
			// The layer is opaque, so a translucent tone is laid on white.
			for (int i = 0; i < tonePixels.length; i++) {
				tonePixels[i] = overWhite(tonePixels[i]);
			}
			// The tone bitmap is recycled once its pixels have been copied, since only the array
			// is used below.
			tone.recycle();
		}

		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int i = y * width + x;
				// & 0xff turns the signed byte into 0..255: byte -56 reads as 200, which is not
				// below 128, so that pixel is white.
				if ((grey[i] & 0xff) < 128) {
					if (tonePixels != null) {
						// The tone is tiled from the layer's origin: with a 4x4 tone, pixel (9, 6)
						// takes tonePixels[(6 % 4) * 4 + 9 % 4] = tonePixels[9].
						pixels[i] = tonePixels[(y % toneHeight) * toneWidth + (x % toneWidth)];
					} else {
						// スクリーントーンが無い場合は中間のグレー
						pixels[i] = 0xff808080;
					}
				} else {
					pixels[i] = Color.WHITE;
				}
			}
		}
		Bitmap layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		layer.setPixels(pixels, 0, width, 0, 0, width, height);
		return layer;
	}

	private static Bitmap buildLineLayer(Mat greyMat, int width, int height, byte[] grey,
			int brightness, int contrast) {
		int shadow = BrightnessTable.brightnessValues[brightness];
		// With bars from 0 to 10 the index runs backwards: contrast 10 uses brightnessLevels[0]
		// and contrast 0 uses brightnessLevels[10].
		double threshold = BrightnessTable.brightnessLevels[10 - contrast];

		// 輪郭線
		Mat edgeMat = new Mat();
		// The edge Mat is one byte per pixel, non-zero on an edge and 0 elsewhere, with the size
		// of greyMat.
		Imgproc.Canny(greyMat, edgeMat, threshold, threshold * 2);
		byte[] edges = new byte[width * height];
		edgeMat.get(0, 0, edges);
		edgeMat.release();

		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			// A pixel turns black when either test holds; everything else stays clear, so the tone
			// layer shows through.
			if ((grey[i] & 0xff) < shadow || edges[i] != 0) {
				pixels[i] = Color.BLACK;
			} else {
				pixels[i] = Color.TRANSPARENT;
			}
		}
		Bitmap layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		layer.setPixels(pixels, 0, width, 0, 0, width, height);
		return layer;
	}

	private static int overWhite(int color) {
		// >>> keeps the alpha in 0..255 for colours whose top bit is set.
		int a = color >>> 24;
		// Each channel is blended over white: half-transparent black 0x80000000 has a = 128, so r
		// = (0 * 128 + 255 * 127) / 255 = 127 and the result is 0xff7f7f7f; a = 255 leaves the
		// colour as it is and a = 0 gives white.
		int r = ((color >> 16 & 0xff) * a + 255 * (255 - a)) / 255;
		int g = ((color >> 8 & 0xff) * a + 255 * (255 - a)) / 255;
		int b = ((color & 0xff) * a + 255 * (255 - a)) / 255;
		return 0xff000000 | (r << 16) | (g << 8) | b;
	}

	/**
	 * One run: the bar values and screentone path are read when the task is made (on the UI
	 * thread), so later changes to params do not reach a run in progress. Tasks run one after
	 * another on AsyncTask's serial executor, so the last change is reported last.
	 */
	private static class LayerTask extends AsyncTask<Void, Void, Bitmap[]> {
		private final BitmapCallback callback;
		private final Bitmap src;
		private final int layers;
		private final int brightness;
		private final int contrast;
		private final String screentonePath;

		LayerTask(BitmapCallback callback, Bitmap src, ItemKomaInfoData params, int layers) {
			this.callback = callback;
			this.src = src;
			this.layers = layers;
			brightness = params.getBrightness();
			contrast = params.getContrast();
			screentonePath = params.getScreentonePath();
		}

		@Override
		protected Bitmap[] doInBackground(Void... unused) {
			// Index 0 is the tone layer and index 1 the line layer; an index that was not
			// requested stays null.
			Bitmap[] result = new Bitmap[2];
			// Without a source image the callback still runs (with null layers) so the progress
			// dialog closes.
			if (src == null) {
				return result;
			}
			int width = src.getWidth();
			int height = src.getHeight();
			// Grey level (0..255) of every pixel, row by row.
			Mat rgba = new Mat();
			// The Mat has four RGBA channels, which cvtColor then reduces to one grey byte per
			// pixel.
			Utils.bitmapToMat(src, rgba);
			Mat greyMat = new Mat();
			Imgproc.cvtColor(rgba, greyMat, Imgproc.COLOR_RGBA2GRAY);
			rgba.release();
			byte[] grey = new byte[width * height];
			// Bytes are copied row by row, so index y * width + x matches the loops in both
			// builders.
			greyMat.get(0, 0, grey);

			if ((layers & TONE) != 0) {
				result[0] = buildToneLayer(width, height, grey, screentonePath);
			}
			if ((layers & LINE) != 0) {
				result[1] = buildLineLayer(greyMat, width, height, grey, brightness, contrast);
			}
			// Released only after both builders, since buildLineLayer still reads greyMat.
			greyMat.release();
			return result;
		}

		@Override
		protected void onPostExecute(Bitmap[] result) {
			// Exact comparisons, so the mask 3 never falls into the single-layer branches.
			if (layers == (TONE | LINE)) {
				callback.onCompare(result[0], result[1]);
			} else if (layers == TONE) {
				callback.onPreview(result[0]);
			} else {
				callback.onApply(result[1]);
			}
		}
	}
}
