package jp.co.norlavex.comica;

import android.graphics.Bitmap;

/**
 * Receives bitmaps at preview, at compare (two bitmaps) and at apply.
 */
interface BitmapCallback {
    void onPreview(Bitmap p);
    void onCompare(Bitmap p1, Bitmap p2);
    void onApply(Bitmap p);
}
