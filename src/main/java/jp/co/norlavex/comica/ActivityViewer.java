/*
 * Shows one image full screen with pan, pinch zoom and double-tap zoom, and offers share and save
 * from the menu. The image is decoded and fitted by ViewerHandler once the window has focus,
 * because the view size is known only by then. Gesture listeners change the shared matrix, then
 * call clampMatrix to keep the image in bounds and applyMatrix to show it. Saving a numbered image
 * for a koma puts the saved path and index into the result intent.
 */
package jp.co.norlavex.comica;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.File;

import jp.co.norlavex.comica.util.Logger;

public class ActivityViewer extends Activity {
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    Logger.debug("onWindowFocusChanged");
    if (hasFocus) {
      // Focus can come back more than once, and each time the image is decoded and fitted again
      // with the current view size.
      handler.sendEmptyMessage(0);
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_viewer);
    Intent intent = getIntent();
    imagePath = intent.getStringExtra("IMAGE_PATH");
    komaIndex = intent.getIntExtra("KOMA_INDEX", -1);
    komaDirName = intent.getStringExtra("KOMA_DIR_NAME");
    // The unchanged launch intent is the default result. Only a successful numbered save replaces
    // it with restoration extras.
    setResult(RESULT_FIRST_USER, intent);
    imageView = (ImageView) findViewById(R.id.imageView_preview);
    scaleDetector = new ScaleGestureDetector(this, new ViewerScaleListener(this));
    gestureDetector = new GestureDetector(this, new ViewerGestureListener(this));
    findViewById(R.id.imageView_back).setOnClickListener(new ViewerBackClickListener(this));
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.layout_save_share, menu);
    return true;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // One finger goes to panning and double-tap, two or more go to pinch zoom, so the two
    // detectors never see the same gesture.
    if (event.getPointerCount() == 1) {
      return gestureDetector.onTouchEvent(event);
    }
    return scaleDetector.onTouchEvent(event);
  }
  
  private float getMatrixValue(int datumId) {
    // Copies all nine matrix entries into the shared array and returns the one asked for.
    matrix.getValues(matrixValues);
    return matrixValues[datumId];
  }
  
  private float getTransX() {
    return getMatrixValue(Matrix.MTRANS_X);
  }
  
  private float getTransY() {
    return getMatrixValue(Matrix.MTRANS_Y);
  }
  
  private float readMatrixValue(int datumId) {
    matrix.getValues(matrixValues);
    return matrixValues[datumId];
  }
  
  /**
   * Only the X scale is read; the listeners here always scale X and Y together.
   */
  final float getScale() {
    return readMatrixValue(Matrix.MSCALE_X);
  }
  
  final void applyMatrix() {
    imageView.setImageMatrix(matrix);
    imageView.invalidate();
  }
  
  /**
   * Moves the image back so it covers the view edges and centres it on any axis where it is
   * smaller than the view. Example with viewWidth 1000: a 1500-wide image at transX -600 gets
   * moved by +100 to -500, and an 800-wide image at transX 0 is first moved by +200, then back by
   * -200, then centred by +100.
   */
  public void clampMatrix() {
    int scaledImageWidth = (int) (imageView.getDrawable().getIntrinsicWidth() * getScale());
    int scaledImageHeight = (int) (imageView.getDrawable().getIntrinsicHeight() * getScale());
    
    if (getTransX() < -(scaledImageWidth - viewWidth)) {
      Logger.debug("1");
      matrix.postTranslate(-(getTransX() + scaledImageWidth - viewWidth), 0);
    }
    if (getTransX() > 0) {
      Logger.debug("2");
      matrix.postTranslate(-getTransX(), 0);
    }
    if (getTransY() < -(scaledImageHeight - viewHeight)) {
      Logger.debug("3");
      matrix.postTranslate(0, -(getTransY() + scaledImageHeight - viewHeight));
    }
    if (getTransY() > 0) {
      Logger.debug("4");
      matrix.postTranslate(0, -getTransY());
    }
    // These centring steps run last, so they override the edge corrections for an image narrower
    // or shorter than the view.
    if (scaledImageWidth < viewWidth) {
      Logger.debug("5");
      matrix.postTranslate((viewWidth - scaledImageWidth) / 2, 0);
    }
    if (scaledImageHeight < viewHeight) {
      Logger.debug("6");
      matrix.postTranslate(0, (viewHeight - scaledImageHeight) / 2);
    }
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Uri shareUri;
    Intent intent;
    Bitmap bmp;
    String savedPath;
    switch (item.getItemId()) {
      case R.id.menu_share:
        // Sharing decodes the full file, writes a copy through ImageSaver and hands its file URI
        // to a chooser; nothing happens if decoding fails.
        bmp = BitmapFactory.decodeFile(imagePath);
        if (bmp != null) {
          shareUri = Uri.fromFile(new File(ImageSaver.saveShareImage(this, bmp)));
          intent = new Intent(Intent.ACTION_SEND);
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.setType("image/jpeg");
          intent.putExtra(Intent.EXTRA_STREAM, shareUri);
          intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
          startActivity(Intent.createChooser(intent, getString(R.string.share)));
        }
        break;
      case R.id.menu_save:
        try {
          bmp = BitmapFactory.decodeFile(imagePath);
          if (bmp != null) {
            // A komaIndex of -1 means no koma was given, so the image is saved plainly without
            // result extras.
            if (komaIndex != -1) {
              savedPath = ImageSaver.saveToGalleryNumbered(getContentResolver(), bmp, komaDirName, komaIndex);
              intent = getIntent();
              intent.putExtra("KOMA_RESTORATION_FILE", savedPath);
              intent.putExtra("KOMA_RESTORATION_POS", komaIndex);
              setResult(RESULT_FIRST_USER, intent);
            }
            else {
              ImageSaver.saveToGallery(getContentResolver(), bmp);
            }
            ToastMessages.makeSaveToast(this).show();
          }
        }
        catch (Exception e) {
          ToastMessages.makeSaveErrorToast(this).show();
          e.printStackTrace();
        }
        break;
    }
    return true;
  }
  
  ImageView imageView = null;
  private ScaleGestureDetector scaleDetector = null;
  private GestureDetector gestureDetector = null;
  Matrix matrix = new Matrix();
  int viewWidth = 0;
  int viewHeight = 0;
  /**
   * Scratch buffer reused by every matrix read to avoid allocating on each gesture event.
   */
  private final float matrixValues[] = new float[9];
  String imagePath = null;
  private int komaIndex = 0;
  private String komaDirName = null;
  
  final Handler handler = new ViewerHandler(this);
}
