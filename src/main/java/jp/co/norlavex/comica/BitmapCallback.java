/*
 * Callback for Bitmap layers with three hooks taking a tone layer, both layers, or a line layer.
 */
package jp.co.norlavex.comica;

import android.graphics.Bitmap;

interface BitmapCallback {
    void onPreview(Bitmap toneLayer);
    void onCompare(Bitmap toneLayer, Bitmap lineLayer);
    void onApply(Bitmap lineLayer);
}
