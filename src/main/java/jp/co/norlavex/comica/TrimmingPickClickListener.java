/*
 * Starts an image picker for ActivityTrimming and asks it to crop to the koma's width-to-height
 * ratio and write a JPEG to a temporary trimming path for that koma. The path is stored in the
 * activity's outputFile before launch, because the request 100 result is read from that file
 * rather than from the returned intent.
 */
package jp.co.norlavex.comica;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class TrimmingPickClickListener implements View.OnClickListener {
  @Override
  public void onClick(View v) {
    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setType("image/*");
    intent.putExtra("crop", "true");
    // The koma's own width and height are passed as the crop ratio, so the cropped image keeps the
    // frame's shape.
    intent.putExtra("aspectX", activity.komaInfo.getWidth());
    intent.putExtra("aspectY", activity.komaInfo.getHeight());
    intent.putExtra("scale", true);
    
    activity.outputFile = new File(
        TempImageStore.getTrimmingPath(activity, activity.komaDirName, activity.komaIndex));
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.outputFile));
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
    activity.startActivityForResult(intent, 100);
  }
  
  final ActivityTrimming activity;
  
  TrimmingPickClickListener(ActivityTrimming hostActivity) {
    activity = hostActivity;
  }
}
