/*
 * Runnable that clears the host title activity's backPressed flag when run.
 */
package jp.co.norlavex.comica;

class BackPressResetTask implements Runnable {
  @Override
  public void run() {
    activity.backPressed = false;
  }

  final ActivityTitle activity;

  BackPressResetTask(ActivityTitle hostActivity) {
    activity = hostActivity;
  }
}
