/*
 * Handles single-finger gestures for ActivityViewer by changing its shared matrix. Double tap
 * steps the zoom and scroll drags the image, and both call clampMatrix and then applyMatrix, so
 * the image is kept in bounds before it is drawn.
 */
package jp.co.norlavex.comica;

import android.view.GestureDetector;
import android.view.MotionEvent;

import jp.co.norlavex.comica.util.Logger;

class ViewerGestureListener extends GestureDetector.SimpleOnGestureListener {
  @Override
  public boolean onDoubleTap(MotionEvent e) {
    Logger.debug("Doble tap");
    float scale = activity.getScale();
    // The zoom steps use exact float matches, so a pinch that leaves any other scale goes to the
    // reset branch. Because postScale multiplies, the second step takes 1.5 to 3.0.
    if (scale == 1.0f) {
      activity.matrix.postScale(1.5f, 1.5f);
      // Moves the zoomed image so the view centre stays put, e.g. viewWidth 800 gives -(1200 -
      // 800) / 2 = -200.
      activity.matrix.postTranslate
          (- (1.5f * activity.viewWidth - activity.viewWidth) / 2,
           - (1.5f * activity.viewHeight - activity.viewHeight) / 2);
      // Then moves the tapped point toward the centre: a tap at x 600 in an 800-wide view moves by
      // -(600 - 400) * 1.5 = -300.
      activity.matrix.postTranslate
          (-(e.getX() - activity.viewWidth / 2) * 1.5f,
           -(e.getY() - activity.viewHeight / 2) * 1.5f);
    }
    else if (scale == 1.5f) {
      activity.matrix.postScale(2.0f, 2.0f);
      activity.matrix.postTranslate
          (- (2.0f * activity.viewWidth - activity.viewWidth) / 2,
           - (2.0f * activity.viewHeight - activity.viewHeight) / 2);
      activity.matrix.postTranslate
          (-(e.getX() - activity.viewWidth / 2) * 2.0f,
           -(e.getY() - activity.viewHeight / 2) * 2.0f);
    }
    else {
      // setTranslate replaces the whole matrix, so this leaves scale 1 with the image centred by
      // its intrinsic size.
      activity.matrix.setScale(1.0f, 1.0f);
      int scrollX = (activity.viewWidth - activity.imageView.getDrawable().getIntrinsicWidth()) / 2;
      int scrollY = (activity.viewHeight - activity.imageView.getDrawable().getIntrinsicHeight()) / 2;
      activity.matrix.setTranslate(scrollX, scrollY);
    }
    activity.clampMatrix();
    activity.applyMatrix();
    return super.onDoubleTap(e);
  }
  
  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    // distanceX and distanceY give the last position minus the current one, so they are negated to
    // make the image follow the finger.
    activity.matrix.postTranslate(-distanceX, -distanceY);
    activity.clampMatrix();
    activity.applyMatrix();
    return true;
  }

  final ActivityViewer activity;

  ViewerGestureListener(ActivityViewer hostActivity) {
    super();
    activity = hostActivity;
  }
}
