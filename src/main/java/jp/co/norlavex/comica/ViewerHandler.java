/*
 * Decodes the viewer's image once the view is laid out and fits it inside the view. It reads the
 * view size into the activity so that clampMatrix and the gesture listeners can use it later,
 * pre-scales the bitmap to fit, and centres it with a translation-only matrix.
 */
package jp.co.norlavex.comica;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

class ViewerHandler extends Handler {
  @Override
  public void handleMessage(Message msg) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // Bounds-only decode; the real decode below uses the sample size worked out from these bounds.
    BitmapFactory.decodeFile(activity.imagePath, options);
    activity.viewWidth = activity.imageView.getWidth();
    activity.viewHeight = activity.imageView.getHeight();
    // Example: a 4000x3000 file in a 1000x800 view gives max(4, 3) = 4 and decodes at 1000x750.
    options.inSampleSize = Math.max(options.outWidth / activity.viewWidth,
        options.outHeight / activity.viewHeight);
    options.inJustDecodeBounds = false;
    Bitmap bmp = BitmapFactory.decodeFile(activity.imagePath, options);
    int imageWidth = bmp.getWidth();
    int imageHeight = bmp.getHeight();
    // The smaller ratio fits the whole image in the view: for 1000x750 in 1000x800 it is min(1.0,
    // 1.067) = 1.0.
    float scale = Math.min((float) activity.viewWidth / imageWidth, (float) activity.viewHeight / imageHeight);
    Matrix matrix = new Matrix();
    matrix.postScale(scale, scale);
    // The scale is applied to the pixels here, so the matrix shown on screen only needs to
    // translate.
    Bitmap resizedBmp = Bitmap.createBitmap(bmp, 0, 0, imageWidth, imageHeight, matrix, true);
    activity.imageView.setImageBitmap(resizedBmp);
    // setTranslate drops the earlier scale and centres the already resized bitmap, e.g. (800 -
    // 750) / 2 = 25 pixels from the top.
    matrix.setTranslate((activity.viewWidth - (int) (imageWidth * scale)) / 2,
        (activity.viewHeight - (int) (imageHeight * scale)) / 2);
    activity.imageView.setImageMatrix(matrix);
  }

  final ActivityViewer activity;

  ViewerHandler(ActivityViewer hostActivity) {
    super();
    activity = hostActivity;
  }
}
