/*
 * Dialog button handler that first calls goNext on the adjust activity and then dismisses that
 * activity's alertDialog.
 */
package jp.co.norlavex.comica;

import android.content.DialogInterface;

@SuppressWarnings("unused")
class AdjustConfirmListener implements DialogInterface.OnClickListener {
    final ActivityCameraAfterAdjust activity;
    AdjustConfirmListener(ActivityCameraAfterAdjust adjustActivity) {
        activity = adjustActivity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The clicked button index is ignored, so any button wired to this listener takes the same
        // path.
        activity.goNext();
        activity.alertDialog.dismiss();
    }
}
