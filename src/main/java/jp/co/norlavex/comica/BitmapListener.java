/*
 * Listener that is handed a Bitmap through onStart and again through onFinish.
 */
package jp.co.norlavex.comica;

import android.graphics.Bitmap;

interface BitmapListener {
    void onStart(Bitmap bitmap);

    void onFinish(Bitmap bitmap);
}
