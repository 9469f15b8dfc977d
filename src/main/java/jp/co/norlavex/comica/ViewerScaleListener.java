/*
 * Handles pinch zoom for ActivityViewer by scaling the shared matrix around the pinch focus point.
 * Unlike the gesture listener, it calls applyMatrix without clampMatrix.
 */
package jp.co.norlavex.comica;

import android.view.ScaleGestureDetector;

class ViewerScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    // At a scale of 0.5 or below only pinching out is allowed, so the image cannot shrink without
    // limit; one step can still take it somewhat below 0.5.
    if (activity.getScale() > 0.5f || detector.getScaleFactor() >= 1.0f) {
      activity.matrix.postScale(
          detector.getScaleFactor(), detector.getScaleFactor(),
          detector.getFocusX(), detector.getFocusY());
      activity.applyMatrix();
    }
    return true;
  }

  final ActivityViewer activity;

  ViewerScaleListener(ActivityViewer hostActivity) {
    super();
    activity = hostActivity;
  }
}
