/*
 * Shows the photo for one panel after filtering and lets the user change the screentone,
 * brightness and contrast, and a decoration layer before saving, sharing or moving on. onCreate
 * reads the panel extras, loads the stored temp image and starts ImagePresenter. ImagePresenter
 * reports back through the BitmapCallback methods, which replace baseBitmap and/or overlayBitmap.
 * Save, share and continue all stack up to three layers: base, then overlay, then a decoration
 * image reloaded from TempImageStore each time. The stored mode picks one of two flows. Mode 0
 * saves to the gallery and returns to the title screen. Any other mode saves a numbered file,
 * reports its path to the caller and goes to panel selection.
 */
package jp.co.norlavex.comica;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.norlavex.comica.adapter.ItemKomaInfoData;
import jp.co.norlavex.comica.adapter.ScreentoneItem;
import jp.co.norlavex.comica.data.KomaRepository;
import jp.co.norlavex.comica.deco.ActivityDecoration;

/**
 * ImagePresenter hands each result back through the BitmapCallback methods below, and each of them
 * dismisses the spinner that showProgress opened.
 */
public class ActivityCameraAfterAdjust extends Activity implements BitmapCallback {
	private ProgressDialog progressDialog = null;
	/**
	 * Set only after saveImage completes without an exception; while false and the preference is
	 * on, exiting or going back asks for confirmation first.
	 */
	private boolean saved = false;
	AlertDialog alertDialog = null;
	private Dialog screentoneDialog = null;
	ImageView screentoneImage = null;
	AdjustPanel brightnessPanel = null;
	/**
	 * Keeps the image as loaded, while baseBitmap is replaced by each preview or compare result.
	 */
	Bitmap originalBitmap = null;
	private Bitmap baseBitmap = null;
	/**
	 * Stays null until onCompare or onApply delivers a layer; while null, every composition leaves
	 * it out.
	 */
	private Bitmap overlayBitmap = null;
	private ImageView colorPreview = null;
	private ImageView cannyPreview = null;
	private ImageView decorationImage = null;
	Dialog menuDialog = null;
	private boolean confirmNoSave = false;
	ImagePresenter processor = null;
	ItemKomaInfoData komaInfo = null;
	private int komaIndex = 0;
	private String komaDirName = null;
	boolean fromKomaView = false;
	
	/**
	 * Read from the "comica" preferences; 0 selects the gallery/title flow and any other value the
	 * numbered-file/panel flow.
	 */
	private int mode = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_camera_after_adjust);
		
		Intent intent = getIntent();
		// KOMA_INFO must be present, because komaInfo is used below for the screentone path and
		// passed to processImage.
		komaInfo = intent.getParcelableExtra("KOMA_INFO");
		// Falls back to -1 when the extra is missing.
		komaIndex = intent.getIntExtra("KOMA_INDEX", -1);
		komaDirName = intent.getStringExtra("KOMA_DIR_NAME");
		fromKomaView = intent.getBooleanExtra("FROM_KOMA_VIEW", false);
		// Returns RESULT_FIRST_USER with the incoming intent even if nothing is saved; saveImage
		// sets it again with the restoration extras added.
		setResult(RESULT_FIRST_USER, intent);
		
		SharedPreferences prefs = getSharedPreferences("comica", Context.MODE_PRIVATE);
		mode = prefs.getInt("MODE", 0);
		SharedPreferences defPref = PreferenceManager.getDefaultSharedPreferences(this);
		confirmNoSave = defPref.getBoolean("CONFIRM_NOSAVE", false);
		
		
		ImageView completeImage = (ImageView) findViewById(R.id.imageView_adjust_complete);
		progressDialog = new ProgressDialog(this);
		screentoneImage = (ImageView) findViewById(R.id.imageView_screentone);
		colorPreview = (ImageView) findViewById(R.id.imageView_preview_color);
		cannyPreview = (ImageView) findViewById(R.id.imageView_preview_canny);
		decorationImage = (ImageView) findViewById(R.id.imageView_decoration);
		
		completeImage.setOnClickListener(new CameraAdjustClickListener(this));
		colorPreview.setOnClickListener(new ResultDialogClickListener(this));
		
		ArrayList<ScreentoneItem> screentoneList = KomaRepository.loadScreentones(this);
		
		// 画像セット
		screentoneImage.setImageBitmap(screentoneList.get(0).getBitmap());
		// The screentone path starts as the first screentone's, so loadScreentones must return at least
		// one item.
		komaInfo.setScreentonePath(screentoneList.get(0).getPath());

		// 画像フィルター用スクロールダイアログを作成
		screentoneDialog = DialogFactory.createScreentoneDialog(
				this,
				new FilterItemClickListener(this)
				);
		
		
		
		// 調整パネルを作成
		brightnessPanel = DialogFactory.createAdjustPanel(
				this,
				new ProgressSeekBarListener(this),
				new ContrastSeekBarListener(this),
				new ResetClickListener(this),
				new ApplyClickListener(this)
				);
		
		
		
		
		// May be null when no decoration exists yet for this directory and index.
		Bitmap decoBitmap = TempImageStore.loadTempDecoBitmap(this, komaDirName, komaIndex);
		
		if (decoBitmap != null) {
			decorationImage.setImageBitmap(decoBitmap);
		}
		
		Bitmap temp = TempImageStore.loadTempBitmap(this, komaDirName, komaIndex);
		
		// Both fields start out as the same bitmap object, until a callback replaces baseBitmap.
		originalBitmap = temp;
		baseBitmap = temp;
		
		// とりあえずフィルタをかけた画像を表示
		showProgress();
		processor = new ImagePresenter(this, this);
		processor.processImage(temp, komaInfo);
		
	}
	

	// オプションメニュー
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.layout_save_share, menu);
		return true;
	}
	
	
	
	private void showProgress() {
		// The guard keeps a spinner that is already open from being set up and shown again; it
		// cannot be cancelled, so the user waits for a callback.
		if (!progressDialog.isShowing()) {
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getString(R.string.in_progress));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
	
	// オプションメニューのクリック処理
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including ids not handled here.
		switch(item.getItemId()) {
		case R.id.menu_share:
			shareImage();
			break;
			
		case R.id.menu_save:
			// 保存
			saveImage();
			break;
		}
		
		return true;
	}
	
	
	
	/**
	 * 保存
	 * コマ割モードでは保存先のパスをintentのextraに入れてsetResultする
	 */
	
	final void saveImage() {
		// Any failure shows the error toast and leaves saved false, so the unsaved-exit prompt
		// still appears.
		try {
			
			// With no base image nothing happens, and no toast is shown.
			if (baseBitmap != null) {
				// モードで分岐
				if (mode == 0) {
					
					Bitmap decoBitmap = TempImageStore.loadTempDecoBitmap(this, komaDirName, komaIndex);
					
					if (decoBitmap != null) {
						Bitmap composedBitmap = null;
						if (overlayBitmap != null) {
							// 線画があれば３レイヤー
							composedBitmap = TempImageStore.overlayThreeBitmaps(baseBitmap, overlayBitmap, decoBitmap);
						} else {
							// ２レイヤー
							composedBitmap = TempImageStore.overlayBitmap(baseBitmap, decoBitmap);
						}
						ImageSaver.saveToGallery(getContentResolver(), composedBitmap);
					} else {
						Bitmap generatedBitmap = null;
						if (overlayBitmap != null) {
							generatedBitmap = TempImageStore.overlayBitmap(baseBitmap, overlayBitmap);
						} else {
							generatedBitmap = baseBitmap;
						}
						ImageSaver.saveToGallery(getContentResolver(), generatedBitmap);
					}
				} else {
					
					Bitmap decoBitmap = TempImageStore.loadTempDecoBitmap(this, komaDirName, komaIndex);
					Bitmap composedBitmap = null;
					if (decoBitmap != null) {
						if (overlayBitmap != null) {
							composedBitmap = TempImageStore.overlayThreeBitmaps(baseBitmap, overlayBitmap, decoBitmap);
						} else {
							composedBitmap = TempImageStore.overlayBitmap(baseBitmap, decoBitmap);
						}
					} else {
						if (overlayBitmap != null) {
							composedBitmap = TempImageStore.overlayBitmap(baseBitmap, overlayBitmap);
						} else {
							composedBitmap = baseBitmap;
						}
					}
					
					// The numbered save is keyed by directory name and panel index, and the
					// returned path is handed back so the caller can restore this panel.
					String filePath = ImageSaver.saveToGalleryNumbered(getContentResolver(), composedBitmap, komaDirName, komaIndex);
					
					// Reuses the launching intent, so its original extras go back to the caller
					// along with the new ones.
					Intent intent = getIntent();
					intent.putExtra("KOMA_RESTORATION_FILE", filePath);
					intent.putExtra("KOMA_RESTORATION_POS", komaIndex);
					setResult(RESULT_FIRST_USER, intent);
					
				}
				
				saved = true;
				ToastMessages.makeSaveToast(this).show();
			}
		} catch (Exception e) {
			ToastMessages.makeSaveErrorToast(this).show();
			e.printStackTrace();
		}
	}
	
	/**
	 * 終了
	 */
	final void confirmExit() {
		
		// A positive answer goes through AdjustConfirmListener; a negative answer just closes the
		// dialog and stays here.
		if (!saved && confirmNoSave) {
			alertDialog = new AlertDialog.Builder(this)
			.setMessage(getString(R.string.confirm_nosave_complete))
			.setPositiveButton(getString(R.string.yes), new AdjustConfirmListener(this))
			.setNegativeButton(getString(R.string.no), null)
			.show();
		} else {
			goNext();
		}
	}
	
	final void goNext() {
		if (mode == 0) {
			// タイトルへ戻る
			Intent intent = new Intent();
			intent.setClass(this, ActivityTitle.class);
			// CLEAR_TOP removes the activities above an existing title screen instead of stacking
			// a new copy on top of them.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			
			// Writes the same composed image through two TempImageStore calls. An IOException is
			// only logged, and navigation to panel selection happens anyway.
			if (baseBitmap != null) {
				try {		
					// 合成画像を保存
					Bitmap decoBitmap = TempImageStore.loadTempDecoBitmap(this, komaDirName, komaIndex);
					if (decoBitmap != null) {
						Bitmap composedBitmap = null;
						if (overlayBitmap != null) {
							composedBitmap = TempImageStore.overlayThreeBitmaps(baseBitmap, overlayBitmap, decoBitmap);
						} else {
							composedBitmap = TempImageStore.overlayBitmap(baseBitmap, decoBitmap);
						}
						TempImageStore.saveTempkImage(this, komaDirName, komaIndex, composedBitmap);
						
						// temp保存
						TempImageStore.saveTempktImage(this, komaDirName, komaIndex, composedBitmap);
					} else {
						Bitmap generatedBitmap = null;
						if (overlayBitmap != null) {
							generatedBitmap = TempImageStore.overlayBitmap(baseBitmap, overlayBitmap);
						} else {
							generatedBitmap = baseBitmap;
						}
						TempImageStore.saveTempkImage(this, komaDirName, komaIndex, generatedBitmap);
						
						TempImageStore.saveTempktImage(this, komaDirName, komaIndex, generatedBitmap);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Intent intent = new Intent();
			intent.setClass(this, ActivityKomaSelect.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// モード判別用
			intent.putExtra("KOMA_CREATE", true);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * シェア
	 */
	final void shareImage() {
		// Builds the same layer stack as saveImage, writes it through saveShareImage and sends
		// that file as a JPEG stream through a chooser.
		if (baseBitmap != null) {
			
			Bitmap decoBitmap = TempImageStore.loadTempDecoBitmap(this, komaDirName, komaIndex);
			Bitmap generatedBitmap = null;
			if (decoBitmap != null) {
				if (overlayBitmap != null) {
					generatedBitmap = TempImageStore.overlayThreeBitmaps(baseBitmap, overlayBitmap, decoBitmap);
				}else {
					generatedBitmap = TempImageStore.overlayBitmap(baseBitmap, decoBitmap);
				}
			} else {
				if (overlayBitmap != null) {
					generatedBitmap = TempImageStore.overlayBitmap(baseBitmap, overlayBitmap);
				} else {
					generatedBitmap = baseBitmap;
				}
			}
			
			String filePath = ImageSaver.saveShareImage(this, generatedBitmap);
				
			Uri uri = Uri.fromFile(new File(filePath));
			
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setType("image/jpeg");
			intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
			intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_text));
			startActivity(Intent.createChooser(intent, getString(R.string.share)));

		}
	}
	
	/**
	 * 加工
	 */
	private void openDecoration() {
		try {		
			// 合成画像を一時保存
			Bitmap composedBitmap = TempImageStore.overlayBitmap(baseBitmap, overlayBitmap);
			
			TempImageStore.saveTempkImage(this, komaDirName, komaIndex, composedBitmap);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Intent deco = new Intent();
		deco.setClass(this, ActivityDecoration.class);
		deco.putExtra("KOMA_INFO", komaInfo);
		deco.putExtra("KOMA_INDEX", komaIndex);
		deco.putExtra("KOMA_DIR_NAME", komaDirName);
		// Request code 103 is matched in onActivityResult to refresh the decoration preview.
		startActivityForResult(deco, 103);
	}
		
	
	@Override
	public void onPreview(Bitmap bitmap) {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		
		// Replaces only the base layer; any overlay already received is kept.
		baseBitmap = bitmap;
		
		colorPreview.setImageBitmap(baseBitmap);
		
	}
	
	@Override
	public void onCompare(Bitmap colorBitmap, Bitmap cannyBitmap) {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		
		// Sets both layers at once from a single result.
		overlayBitmap = cannyBitmap;
		
		baseBitmap = colorBitmap;
		
		colorPreview.setImageBitmap(baseBitmap);
		cannyPreview.setImageBitmap(overlayBitmap);
	}
	
	@Override
	public void onApply(Bitmap bitmap) {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		
		// Replaces only the overlay; baseBitmap is left as it was.
		overlayBitmap = bitmap;
		
		cannyPreview.setImageBitmap(overlayBitmap);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		// The preview is reloaded only on a 103 result with RESULT_OK; on cancel the earlier
		// decoration stays shown. Save and share reload the stored decoration themselves, so they
		// do not depend on this preview.
		if (requestCode == 103 && resultCode == RESULT_OK) {
			Bitmap decoBitmap = TempImageStore.loadTempDecoBitmap(this, komaDirName, komaIndex);
			if (decoBitmap != null) {
				decorationImage.setImageBitmap(decoBitmap);
			}
		}
		
	}

	@Override
	public void onBackPressed() {
		if (!saved && confirmNoSave) {
			// BackKeyListener is attached to the dialog so key presses while it is open are
			// handled by that listener.
			alertDialog = new AlertDialog.Builder(this)
			.setOnKeyListener(new BackKeyListener(this))
			.setMessage(getString(R.string.confirm_nosave_back))
			.setPositiveButton(getString(R.string.yes), new BackConfirmClickListener(this))
			.setNegativeButton(getString(R.string.no), null)
			.show();
		} else {
			super.onBackPressed();
		}
	}

	// 確認ダイアログから通常の戻る処理を呼ぶ
	void superOnBackPressed() {
		// Lets the confirmation listener run the normal back behaviour directly, since calling
		// onBackPressed again would show the prompt again.
		super.onBackPressed();
	}

	public void onClickImg(View v) {
		// Each view routed here needs a String tag; a view without a tag throws at equals, and
		// tags not matched below are ignored.
		String tag = (String) v.getTag();
		
		if (tag.equals("screentone")) {
			
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display disp = wm.getDefaultDisplay();
			Point size = new Point();
			disp.getSize(size);
			
			WindowManager.LayoutParams lp = screentoneDialog.getWindow().getAttributes();
			// The screentone dialog takes a third of the screen height and sits at the bottom, so
			// a 1920 px tall display gives a 640 px dialog.
			lp.height = size.y / 3;
			lp.gravity = Gravity.BOTTOM;
			screentoneDialog.getWindow().setAttributes(lp);
			
			// Clearing FLAG_DIM_BEHIND keeps the image behind the dialog undimmed while a
			// screentone is picked.
			screentoneDialog.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			screentoneDialog.show();
			
		} else if (tag.equals("brightnessAndShadow")) {
			brightnessPanel.showPanel();
		} else if (tag.equals("decoration")) {
			openDecoration();
			
		}
	}
}
