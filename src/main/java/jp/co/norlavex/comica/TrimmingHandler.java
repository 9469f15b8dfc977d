/*
 * Receives the result code posted by ActivityTrimming after it decodes an image. Code 1 passes the
 * koma info, index and directory name on to ActivityCameraAfterAdjust, and -1 shows the save error
 * toast. Every code finishes the trimming activity, so the back button does not return to it.
 */
package jp.co.norlavex.comica;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class TrimmingHandler extends Handler {
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        Intent intent = new Intent();
        intent.setClass(activity, ActivityCameraAfterAdjust.class);
        intent.putExtra("KOMA_INFO", activity.komaInfo);
        intent.putExtra("KOMA_INDEX", activity.komaIndex);
        intent.putExtra("KOMA_DIR_NAME", activity.komaDirName);
        activity.startActivity(intent);
        activity.finish();
        break;
      case -1:
        ToastMessages.makeSaveErrorToast(activity).show();
        activity.finish();
        break;
      default:
        activity.finish();
        break;
    }
  }
  
  final ActivityTrimming activity;
  
  TrimmingHandler(ActivityTrimming hostActivity) {
    super();
    activity = hostActivity;
  }
}
