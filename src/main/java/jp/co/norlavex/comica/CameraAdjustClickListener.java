/*
 * Click listener that asks the host adjust activity to confirm exiting through its confirmExit
 * method.
 */
package jp.co.norlavex.comica;

import android.view.View;

class CameraAdjustClickListener implements View.OnClickListener {
  @Override
  public void onClick(View v) {
    activity.confirmExit();
  }

  final ActivityCameraAfterAdjust activity;

  CameraAdjustClickListener(ActivityCameraAfterAdjust hostActivity) {
    activity = hostActivity;
  }
}
