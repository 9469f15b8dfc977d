/*
 * Sizes the decoration canvas on the first message only. It reads the preview bitmap's pixel size
 * into the activity's canvasWidth and canvasHeight, scales that size to fit inside
 * frameLayoutBase, and gives the same scaled width and height to the preview, stamp base, stamp
 * layer and stamp background views so they stay aligned.
 */
package jp.co.norlavex.comica.deco;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.co.norlavex.comica.R;

/**
 * レイアウトサイズ決定ハンドラ.
 */
class LayoutSizeHandler extends Handler {

	/** デコレーションアクティビティ */
	final ActivityDecoration decoration;

	/**
	 * コンストラクタ.
	 */
	LayoutSizeHandler(ActivityDecoration target) {
		this.decoration = target;
	}

	@Override
	public void handleMessage(final Message msg) {

		// The flag is set before any work, so later messages return here.
		if (decoration.layoutInitialized) {
			return;
		}

		decoration.layoutInitialized = true;

		// 背景画像とBaseLayoutの縦横比率
		final Bitmap bmp = ((BitmapDrawable)decoration.previewImage.getDrawable()).getBitmap();
		// previewImage must hold a BitmapDrawable, or the cast fails.
		decoration.canvasWidth = bmp.getWidth();
		decoration.canvasHeight = bmp.getHeight();

		final FrameLayout fl = (FrameLayout) decoration.findViewById(R.id.frameLayoutBase);
		// Takes the smaller axis ratio so the whole image fits with its aspect kept: a 1080x1500
		// frame and a 2000x1000 bitmap give min(0.54, 1.5) = 0.54, so 1080x540. A frame that has
		// not been laid out yet has size 0, which gives ratio 0.
		final float ratio = Math.min((float) fl.getWidth() / decoration.canvasWidth, (float) fl.getHeight() / decoration.canvasHeight);

		// バックレイヤーサイズ設定
		ViewGroup.LayoutParams p = decoration.previewImage.getLayoutParams();
		p.width = (int) (decoration.canvasWidth * ratio);
		p.height = (int) (decoration.canvasHeight * ratio);
		decoration.previewImage.setLayoutParams(p);

		// 背景枠サイズ設定
		p = decoration.stampBaseLayout.getLayoutParams();
		p.width = (int) (decoration.canvasWidth * ratio);
		p.height = (int) (decoration.canvasHeight * ratio);
		decoration.stampBaseLayout.setLayoutParams(p);

		// パネルレイヤーサイズ設定
		p = decoration.stampLayout.getLayoutParams();
		p.width = (int) (decoration.canvasWidth * ratio);
		p.height = (int) (decoration.canvasHeight * ratio);
		decoration.stampLayout.setLayoutParams(p);

		// スタンプレイヤーサイズ設定
		p = decoration.stampBgImage.getLayoutParams();
		p.width = (int) (decoration.canvasWidth * ratio);
		p.height = (int) (decoration.canvasHeight * ratio);
		decoration.stampBgImage.setLayoutParams(p);
	}
}
