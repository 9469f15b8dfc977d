/*
 * Back button listener that closes the viewer, which returns whatever result the viewer last set.
 */
package jp.co.norlavex.comica;

import android.view.View;

class ViewerBackClickListener implements View.OnClickListener {
  @Override
  public void onClick(View v) {
    activity.finish();
  }

  final ActivityViewer activity;

  ViewerBackClickListener(ActivityViewer hostActivity) {
    activity = hostActivity;
  }
}
