/*
 * Lets the user bring in an image for one koma, either by a picker that is asked to crop it or
 * from a content URI, then scales it down and stores it as that koma's temporary image. onCreate
 * reads the koma extras and wires the two buttons. The picker listener stores the target file in
 * outputFile before starting the picker. onActivityResult decodes the image and posts 1 on success
 * or -1 on failure to TrimmingHandler, which moves on to the adjust screen or shows an error and
 * finishes.
 */
package jp.co.norlavex.comica;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import jp.co.norlavex.comica.adapter.ItemKomaInfoData;
import jp.co.norlavex.comica.util.Logger;

public class ActivityTrimming extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_gallery_menu);
    setTitle(R.string.import_gallery);
    
    Intent intent = getIntent();
    // These three extras are kept in fields so that TrimmingPickClickListener and TrimmingHandler
    // can read them later; komaIndex falls back to -1 when it is absent.
    komaInfo = intent.getParcelableExtra("KOMA_INFO");
    komaIndex = intent.getIntExtra("KOMA_INDEX", -1);
    komaDirName = intent.getStringExtra("KOMA_DIR_NAME");
    findViewById(R.id.LinearLayout_use_trimming).setOnClickListener(new TrimmingPickClickListener(this));
    findViewById(R.id.LinearLayout_not_use_trimming).setOnClickListener(new TrimmingSkipClickListener(this));
  }
  
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // The activity can be recreated while the picker is open, so the target path saved in
    // onSaveInstanceState is restored here; without it, outputFile would be null when the request
    // 100 result arrives.
    if (savedInstanceState.getString("file") != null) {
      outputFile = new File(savedInstanceState.getString("file"));
    }
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outputFile != null) {
      outState.putString("file", outputFile.getPath());
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Logger.debug("requestCode = " + requestCode + " resultCode = " + resultCode);
    
    // Request 100 reads the cropped image from outputFile. Results that are not RESULT_OK post no
    // message, so the activity stays open.
    if ((requestCode == 100) && (resultCode == RESULT_OK)) { //パス指定
      BitmapFactory.Options options;
      int sampleSize, procId = 1;
      try {
        options = new BitmapFactory.Options();
        // The first pass reads only the image bounds, so no pixels are held in memory.
        options.inJustDecodeBounds = true;
        InputStream is = new FileInputStream(outputFile);
        BitmapFactory.decodeStream(is, null, options);
        is.close();
        // Picks a power-of-two style reduction toward 640x480, e.g. a 2560x1920 file gives max(4,
        // 4) = 4 and decodes at 640x480; images smaller than 640x480 give 0, which BitmapFactory
        // treats as 1.
        sampleSize = Math.max(options.outWidth / 640, options.outHeight / 480);
        
        is = new FileInputStream(outputFile);
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
        is.close();
        TempImageStore.saveTempImage(this, komaDirName, komaIndex, bmp);
        bmp.recycle();
      }
      catch (Exception e) {
        e.printStackTrace();
        // Any failure in decoding or saving reports -1, which makes TrimmingHandler show an error
        // toast and finish.
        procId = -1;
      }
      handler.sendEmptyMessage(procId);
    }
    else if ((requestCode == 101) && (resultCode == RESULT_OK)) { //URI指定
      BitmapFactory.Options options;
      InputStream is;
      int sampleSize, procId = 1;
      try {
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        is = getContentResolver().openInputStream(data.getData());
        BitmapFactory.decodeStream(is, null, options);
        is.close();
        
        sampleSize = Math.max(options.outWidth / 640, options.outHeight / 480);
        is = getContentResolver().openInputStream(data.getData());
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        
        Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
        is.close();
        TempImageStore.saveTempImage(this, komaDirName, komaIndex, bmp);
        bmp.recycle();
      }
      catch (Exception e) {
        e.printStackTrace();
        procId = -1;
      }
      handler.sendEmptyMessage(procId);
    }
  }
  
  /**
   * Set by TrimmingPickClickListener just before the picker starts and read back when request 100
   * returns.
   */
  File outputFile = null;
  ItemKomaInfoData komaInfo = null;
  int komaIndex = 0;
  String komaDirName = null;
  
  final Handler handler = new TrimmingHandler(this);
}
