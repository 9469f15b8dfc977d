/*
 * Edits the stamps and background of one frame, identified by the directory name and index passed
 * in the intent. Every add and remove keeps three things in step: the StampView children of
 * stampLayout, the stamp record in StampDao, and the entry in LayerManager, all linked by the pid
 * that stampDao.save returns. The layer list runs in the reverse order of the child views, which
 * onCreate's reverse rebuild and swapLayers both rely on. Choosing complete draws stampBaseLayout
 * scaled to canvasWidth by canvasHeight, saves it through TempImageStore and finishes. The snap
 * setting is the DECO_SNAP boolean in the "comica" preferences, and it is read again each time a
 * stamp becomes current.
 */
package jp.co.norlavex.comica.deco;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.norlavex.comica.DialogFactory;
import jp.co.norlavex.comica.R;
import jp.co.norlavex.comica.TempImageStore;
import jp.co.norlavex.comica.ToastMessages;
import jp.co.norlavex.comica.adapter.BackgroundItem;
import jp.co.norlavex.comica.adapter.ItemKomaInfoData;
import jp.co.norlavex.comica.adapter.ItemLayerData;
import jp.co.norlavex.comica.stamp.BackgroundStore;
import jp.co.norlavex.comica.stamp.StampData;
import jp.co.norlavex.comica.stamp.StampDao;
import jp.co.norlavex.comica.stamp.StampResource;

/**
 * 1コマの背景とスタンプを処理するアクティビティです。
 */
public class ActivityDecoration extends Activity implements
		OnLayerMoveListener {

	/** レイアウトのヘルパー */
	private widget.helper.LayoutHelper layoutHelper = null;

	/** レイヤーのリスト */
	private ArrayList layerList = null;

	/** レイヤーの管理 */
	LayerManager layerManager = null;

	/** レイヤーのリスト */
	ListView layerListView = null;

	/** プレビュー用イメージビュー */
	ImageView previewImage = null;

	/** スタンプベースのレイアウト */
	FrameLayout stampBaseLayout = null;
	/** スタンプのレイアウト */
	FrameLayout stampLayout = null;

	/** コマ背景のイメージビュー */
	ImageView stampBgImage = null;

	/** 現在のスタンプ */
	StampView currentStamp = null;

	/**
	 * onClickImg switches controlLayout between VISIBLE and INVISIBLE, and the two icon views show
	 * the current control and snap state.
	 */
	private LinearLayout controlLayout = null;
	private ImageView controlImage = null;
	private ImageView snapImage = null;

	/**
	 * These stamp picker dialogs are created in onCreate, sized to a third of the display height
	 * at the bottom, and shown from onClickImg.
	 */
	private Dialog bgStampDialog = null;
	private Dialog fkStampDialog = null;
	private Dialog kmStampDialog = null;

	Dialog textStampDialog = null;

	AlertDialog backDialog = null;

	/** スタンプDAO */
	private StampDao stampDao = null;
	/** コマ背景DAO */
	BackgroundStore komaDao = null;

	/** キャンバス幅 */
	int canvasWidth = 0;
	/** キャンバス高さ */
	int canvasHeight = 0;

	/** タイマー */
	private CountDownTimer timer = null;

	/** ビジーフラグ */
	boolean busy = false;

	/** レイアウト初期化済みフラグ */
	boolean layoutInitialized = false;

	/** コマ情報 */
	private ItemKomaInfoData komaInfo = null;

	/** コマのインデックス */
	private int komaIndex = 0;

	/** コマのパス */
	private String komaDirName = null;

	/** コマのキー */
	String komaKey = null;

	// the handler associated with the grid
	final Handler handler = new LayoutSizeHandler(this);

	/**
	 * 確認なしで戻る処理を実行します。
	 * 
	 * @param decoration
	 *            対象のアクティビティ
	 */
	static void callSuperOnBackPressed(ActivityDecoration decoration) {
		// Reaches Activity.onBackPressed directly, without the confirmation dialog that this
		// class's override shows.
		decoration.superOnBackPressed();
	}

	/**
	 * スタンプを追加します。
	 * 
	 * @param text
	 *            テキスト
	 * @param fillColor
	 *            塗り色
	 * @param strokeColor
	 *            縁の色
	 * @param textStyle
	 *            文字スタイル
	 * @param vertical
	 *            縦書きにするか
	 */
	public StampView addStamp(String text, int fillColor, int strokeColor, int textStyle,
			boolean vertical) {

		// スタンプを追加
		if (currentStamp != null) {
			// The previous stamp is deselected before currentStamp is replaced, so only one stamp
			// looks selected at a time.
			currentStamp.deselect();
		}

		// スタンプを生成
		currentStamp = new StampView(this, text, fillColor, strokeColor, textStyle,
				vertical);
		stampLayout.addView(currentStamp);

		// スタンプを保存
		StampData data = currentStamp.getEntityOfStamp();
		// The returned pid ties the view, the database row and the layer entry together, so it has
		// to be set before the layer is inserted.
		int pid = stampDao.save(data);

		// スタンプのpid設定
		currentStamp.setPid(pid);

		// SPからスナップ設定を取得
		SharedPreferences prefs = getSharedPreferences("comica",
				Context.MODE_PRIVATE);
		// New stamps take the stored snap setting, which is false if it has never been set.
		boolean snap = prefs.getBoolean("DECO_SNAP", false);
		currentStamp.setSnapFlag(snap);

		// レイヤー追加
		layerManager.insertLayer(pid, data.getText(), R.drawable.text_waku);

		// The new stamp is also left as currentStamp, so delete and reverse act on it.
		return currentStamp;
	}

	/**
	 * スタンプを追加します。
	 * 
	 * @param item
	 *            アイテム
	 * @param centerX
	 *            中心X座標
	 * @param centerY
	 *            中心Y座標
	 */
	public StampView addStampFromItem(BackgroundItem item, int centerX, int centerY) {

		// スタンプを追加
		if (currentStamp != null) {
			currentStamp.deselect();
		}

		// スタンプを生成
		currentStamp = new StampView(this, item.getImageResId(), centerX, centerY);
		// A stamp from an item uses the item's image resource id. The layer row uses the thumbnail
		// id, which is 0 on a BackgroundItem where it was never set.
		stampLayout.addView(currentStamp);

		// スタンプを保存
		StampData data = currentStamp.getEntityOfStamp();
		int pid = stampDao.save(data);

		// スタンプのpid設定
		currentStamp.setPid(pid);

		// SPからスナップ設定を取得
		SharedPreferences prefs = getSharedPreferences("comica",
				Context.MODE_PRIVATE);
		boolean snap = prefs.getBoolean("DECO_SNAP", false);
		currentStamp.setSnapFlag(snap);

		// レイヤー追加
		layerManager.addStamp(pid, item.getThumbResId());

		return currentStamp;
	}

	/**
	 * すべてのスタンプを消します。
	 * 
	 */
	public void clearStamps() {

		if (currentStamp != null) {
			currentStamp.deselect();
			currentStamp = null;
		}

		// The count is taken once, and child 0 is removed each time because each removal shifts
		// the rest down. For example, with three children index 0 is removed three times.
		int count = stampLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			StampView stampView = (StampView) stampLayout.getChildAt(0);
			int pid = stampView.getPid();
			stampLayout.removeView(stampView);

			// スタンプを削除
			stampDao.deleteStamp(pid);
			// レイヤー削除
			layerManager.removeLayer(pid);

		}

		// 背景をリセット
		stampBgImage.setImageResource(0);

		// 背景DB保存

		StampResource item = new StampResource();
		// Background 0 stored under komaKey means no background, matching setImageResource(0) above.
		item.setKomaName(komaKey);
		item.setBackgroundId(0);
		komaDao.saveBackground(item);
	}

	/**
	 * スタンプを削除
	 * 
	 * @param pid
	 *            スタンプのpid
	 */
	public void removeStampByPid(int pid) {

		// グローバルなスタンプ参照を削除
		if (currentStamp != null) {
			// スタンプを非選択
			currentStamp.deselect();
			currentStamp = null;
		}

		// Only the first view with a matching pid is removed. Even if none matches, the DAO row
		// and the layer are still deleted.
		int count = stampLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			StampView stampView = (StampView) stampLayout.getChildAt(i);
			int stampPid = stampView.getPid();
			if (stampPid == pid) {
				stampLayout.removeView(stampView);
				break;
			}
		}

		// スタンプを削除
		stampDao.deleteStamp(pid);
		// レイヤー削除
		layerManager.removeLayer(pid);
	}

	/**
	 * スタンプの順番を交換
	 * 
	 * @param from
	 * @param to
	 */
	@Override
	public void onLayerMoved(int from, int to) {
		// The views are reordered first, and then the layer order is saved.
		swapLayers(from, to);
		layerManager.saveLayers();
	}

	/**
	 * データベースを更新します
	 * 
	 * @param data
	 */
	public void updateEntity(StampData data) {
		// The pid that save returns is ignored here, since the data already belongs to an existing
		// stamp.
		stampDao.save(data);
	}

	/**
	 * 現在のスタンプをセット
	 * 
	 * @param stamp
	 *            スタンプ
	 */
	public void setCurrentStamp(StampView stamp) {

		// 他のスタンプを選択していた場合
		if (currentStamp != null) {
			currentStamp.deselect();
		}

		// stamp must not be null, because setSnapFlag is called on it next.
		currentStamp = stamp;

		// SPからスナップ設定を取得
		SharedPreferences prefs = getSharedPreferences("comica",
				Context.MODE_PRIVATE);
		boolean snap = prefs.getBoolean("DECO_SNAP", false);
		currentStamp.setSnapFlag(snap);

	}

	/**
	 * タイマーを設定します。
	 * 
	 * @param mode
	 */
	public void setTimerMode(int mode) {

		// Mode 0 cancels any running timer but keeps the reference. Mode 1 replaces it with a 2000
		// ms countdown that ticks every 1000 ms. Other modes do nothing.
		switch (mode) {

		case 0:
			if (timer != null) {
				timer.cancel();
			}
			break;
		case 1:
			if (timer != null) {
				timer.cancel();
			}
			timer = new TimeoutTimer(this, 2000, 1000);
			timer.start();
			break;

		default:
			break;
		}

	}

	/**
	 * from and to are layer-list indices. If either is out of range, or they are equal, nothing
	 * moves.
	 */
	public void swapLayers(int from, int to) {

		int size = stampLayout.getChildCount();

		if (from < 0 || size <= from) {
			return;
		}

		if (to < 0 || size <= to) {
			return;
		}

		if (from == to) {
			return;
		}

		// レイヤーの並びはビューの並びと逆順
		int reverseFrom = Math.abs(size - 1 - from);
		int reverseTo = Math.abs(size - 1 - to);

		if (from < size && to < size) {
			View view = stampLayout.getChildAt(reverseFrom);
			stampLayout.removeViewAt(reverseFrom);
			stampLayout.addView(view, reverseTo);
		}
	}

	/**
	 * スタンプを削除
	 * 
	 * @param layer
	 *            スタンプ
	 */
	public void removeStamp(StampView layer) {

		// グローバルなスタンプ参照を削除
		if (currentStamp != null) {
			currentStamp.deselect();
			currentStamp = null;
		}

		// The view is removed by reference, and the pid is read first so the DAO and layer can be
		// cleaned up.
		int pid = layer.getPid();
		stampLayout.removeView(layer);

		// スタンプを削除
		stampDao.deleteStamp(pid);
		// レイヤー削除
		layerManager.removeLayer(pid);

	}

	@Override
	public void onBackPressed() {

		// Back only asks for confirmation. "No" just closes the dialog, and only the positive
		// listener goes on.
		backDialog = new AlertDialog.Builder(this)
				.setOnKeyListener(new NoOpKeyListener(this))
				.setMessage(getString(R.string.confirm_nocomplete_back))
				.setPositiveButton(getString(R.string.yes),
						new CancelClickListener(this))
				.setNegativeButton(getString(R.string.no), null).show();

	}

	/**
	 * Dispatches on the view's String tag set in the layout. Tags that don't match do nothing.
	 */
	public void onClickImg(View v) {
		String tag = (String) v.getTag();

		if (tag.equals("delete")) {
			if (currentStamp != null)
				removeStamp(currentStamp);
		} else if (tag.equals("alldelete")) {
			clearStamps();
		} else if (tag.equals("reverse")) {
			if (currentStamp != null)
				currentStamp.flip();
		} else if (tag.equals("snapping")) {

			// Deselecting first means the next stamp made current picks up the new flag, because
			// setCurrentStamp reads it from preferences.
			if (currentStamp != null)
				currentStamp.deselect();

			// SPからスナップ設定を取得
			SharedPreferences prefs = getSharedPreferences("comica",
					Context.MODE_PRIVATE);
			boolean snap = prefs.getBoolean("DECO_SNAP", false);
			SharedPreferences.Editor editor = prefs.edit();

			if (snap) {
				editor.putBoolean("DECO_SNAP", false);
				snapImage.setImageResource(R.drawable.snap_off);
			} else {
				editor.putBoolean("DECO_SNAP", true);
				snapImage.setImageResource(R.drawable.snap_on);
			}

			// commit writes the preference synchronously before the handler returns.
			editor.commit();
		} else if (tag.equals("control")) {

			// A layout in the GONE state matches neither branch and is left as it is.
			if (controlLayout.getVisibility() == View.VISIBLE) {
				controlLayout.setVisibility(View.INVISIBLE);
				controlImage.setImageResource(R.drawable.control_off);
			} else if (controlLayout.getVisibility() == View.INVISIBLE) {
				controlLayout.setVisibility(View.VISIBLE);
				controlImage.setImageResource(R.drawable.control_on);
			}
		} else if (tag.equals("stamp_bg")) {
			bgStampDialog.show();

		} else if (tag.equals("stamp_fk")) {
			fkStampDialog.show();
		} else if (tag.equals("stamp_km")) {
			kmStampDialog.show();
		} else if (tag.equals("stamp_text")) {
			textStampDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_decoration);

		// 戻るボタン
		// アイコンタップを有効にするにはこれ
		getActionBar().setHomeButtonEnabled(true);

		// 親からコマ情報を取得
		Intent intent = getIntent();

		komaInfo = intent.getParcelableExtra("KOMA_INFO");

		// 親のインデックス
		komaIndex = intent.getIntExtra("KOMA_INDEX", -1);
		// KOMA_INDEX defaults to -1 when the extra is missing.
		komaDirName = intent.getStringExtra("KOMA_DIR_NAME");

		// The result is set to RESULT_OK with the incoming intent at the start, so it stays that
		// way however the activity finishes.
		setResult(RESULT_OK, intent);

		// データアクセスオブジェクトを生成
		stampDao = new StampDao(this);

		// The key built next joins the directory name and the index formatted with %02d. Directory
		// "abc" with index 3 gives "abc_03", and index -1 gives "abc_-1".
		komaDao = new BackgroundStore(this);

		// キーを作成 ※コマのディレクトリ名+コマのインデックス
		this.komaKey = komaDirName + "_" + String.format("%02d", komaIndex);

		// レイヤーの管理を準備
		layerManager = new LayerManager(this, komaKey);

		previewImage = (ImageView) findViewById(R.id.imageView_preview);

		// レイアウト取得
		stampLayout = (FrameLayout) findViewById(R.id.frameLayout_stamp);
		stampBaseLayout = (FrameLayout) findViewById(R.id.frameLayout_stamp_base);
		controlLayout = (LinearLayout) findViewById(R.id.linearLayout_stamp_control);

		// 背景スタンプ
		stampBgImage = (ImageView) findViewById(R.id.ImageView_stamp_bg);

		controlImage = (ImageView) findViewById(R.id.imageView_stamp_controller);

		snapImage = (ImageView) findViewById(R.id.imageView_snapping);

		// The saved frame image is shown as the preview only if it loads.
		Bitmap bitmap = TempImageStore.loadTempkBitmap(this, komaDirName,
				komaIndex);

		if (bitmap != null) {
			previewImage.setImageBitmap(bitmap);
		}

		// DBからスタンプを取得

		layerList = layerManager.getLayers();

		// Layers are walked from last to first, so layer 0 is added last and is drawn on top. This
		// is the reversal that swapLayers assumes.
		for (int i = layerList.size() - 1; i >= 0; i--) {

			ItemLayerData layerItem = (ItemLayerData) layerList.get(i);
			int pid = layerItem.getStampId();

			// スタンプを取得
			StampData data = stampDao.loadStamp(pid);
			// スタンプを作成
			StampView layer = new StampView(this, data);
			stampLayout.addView(layer);

		}

		// The stored background id is applied directly; clearStamps saves 0 for it.
		StampResource item = komaDao.loadBackground(komaKey);

		// 0 shows nothing.
		stampBgImage.setImageResource(item.getBackgroundId());

		// レイアウトのヘルパーを生成
		layoutHelper = new widget.helper.LayoutHelper(this);

		View dialogView = null;

		// ダイアログでレイヤーを選択
		dialogView = layoutHelper.inflateLayout(R.layout.layout_dragdrop);
		DragAndDropListViewLayout dragAndDropLayout = (DragAndDropListViewLayout) dialogView
				.findViewById(R.id.dragAndDropLayout);
		// The drag-and-drop list shares the same layerList instance and adapter as layerManager.
		dragAndDropLayout.setup(this.layerManager.getAdapter(), this.layerList,
				this);
		dragAndDropLayout.setOnChangeListener(this);

		layerListView = (ListView) dialogView.findViewById(R.id.listview_layer);

		layerListView.setOnItemClickListener(new LayerItemClickListener(this));

		ImageView deleteImage = (ImageView) dialogView
				.findViewById(R.id.imageView_delete);
		deleteImage.setOnClickListener(new ApplyLayerClickListener(this));

		ImageView upImage = (ImageView) dialogView
				.findViewById(R.id.imageView_up);
		upImage.setOnClickListener(new MoveUpClickListener(this));

		ImageView downImage = (ImageView) dialogView
				.findViewById(R.id.imageView_down);
		downImage.setOnClickListener(new MoveDownClickListener(this));

		stampLayout.setOnTouchListener(new TouchDownListener(this));

		// Each picker gets its own listener class, and text stamps come from a separate text
		// dialog.
		bgStampDialog = DialogFactory.createStampDialog(this,
				new StampItemClickListener(this));
		fkStampDialog = DialogFactory.createStampSecondDialog(this,
				new RandomPlaceItemListener(this));
		kmStampDialog = DialogFactory.createStampThirdDialog(this,
				new RandomPlaceItemAltListener(this));

		textStampDialog = DialogFactory.createDecoTextDialog(this,
				new SubmitClickListener(this));

		// SPからスナップ設定を取得
		SharedPreferences prefs = getSharedPreferences("comica",
				Context.MODE_PRIVATE);
		boolean snap = prefs.getBoolean("DECO_SNAP", false);

		if (snap) {
			snapImage.setImageResource(R.drawable.snap_on);
		} else {
			snapImage.setImageResource(R.drawable.snap_off);
		}

		// ディスプレイサイズを取得
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		final Point size = new Point();
		display.getSize(size);
		// Each picker is a third of the display height, for example 640 px on a 1920 px display,
		// and sits at the bottom. setFlags(0, FLAG_DIM_BEHIND) clears dimming so the frame stays
		// visible.
		WindowManager.LayoutParams bgDialogParams = bgStampDialog.getWindow()
				.getAttributes();
		bgDialogParams.height = (size.y) / 3;
		bgDialogParams.gravity = Gravity.BOTTOM;
		bgStampDialog.getWindow().setAttributes(bgDialogParams);
		// 背景を暗くしない
		bgStampDialog.getWindow().setFlags(0,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		WindowManager.LayoutParams fkDialogParams = fkStampDialog.getWindow()
				.getAttributes();
		fkDialogParams.height = (size.y) / 3;
		fkDialogParams.gravity = Gravity.BOTTOM;
		fkStampDialog.getWindow().setAttributes(fkDialogParams);
		// 背景を暗くしない
		fkStampDialog.getWindow().setFlags(0,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		WindowManager.LayoutParams kmDialogParams = kmStampDialog.getWindow()
				.getAttributes();
		kmDialogParams.height = (size.y) / 3;
		kmDialogParams.gravity = Gravity.BOTTOM;
		kmStampDialog.getWindow().setAttributes(kmDialogParams);
		// 背景を暗くしない
		kmStampDialog.getWindow().setFlags(0,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.layout_decoration, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// ホームボタンが押された時の処理
		if (android.R.id.home == item.getItemId()) {
			// Home dismisses the layout helper and refreshes the layer display before the default
			// handling runs.
			layoutHelper.dismiss();
			// レイヤー表示を更新
			layerManager.refresh();
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
		case R.id.menu_complete:

			// The selected stamp is deselected before drawing, so it is captured in its unselected
			// state.
			if (currentStamp != null) {
				// スタンプを非選択
				currentStamp.deselect();
			}

			// canvasWidth and canvasHeight must already be positive, because createBitmap throws
			// IllegalArgumentException for zero. The base layout is drawn at its own size and then
			// scaled into the canvas rectangle; for example, 540x540 into 1080x1080 doubles each
			// side.
			Bitmap composedBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
					Bitmap.Config.ARGB_4444);

			// スタンプベースを描画
			Bitmap stampBaseBitmap = Bitmap.createBitmap(stampBaseLayout.getWidth(),
					stampBaseLayout.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas stampBaseCanvas = new Canvas(stampBaseBitmap);
			stampBaseLayout.draw(stampBaseCanvas);

			// 合成
			Canvas composedCanvas = new Canvas(composedBitmap);
			composedCanvas.drawBitmap(stampBaseBitmap, new Rect(0, 0, stampBaseLayout.getWidth(),
					stampBaseLayout.getHeight()), new Rect(0, 0, canvasWidth,
					canvasHeight), null);

			// If the save fails, an error toast is shown and the screen stays open, so the user
			// can try again.
			try {
				TempImageStore.saveTempDecoImage(this, komaDirName, komaIndex,
						composedBitmap);
			} catch (IOException e) {
				// A failed save shows the error, and the screen stays open.
				ToastMessages.makeSaveErrorToast(this).show();
				e.printStackTrace();
				return true;
			}

			// The activity only finishes after a successful save.
			finish();

			break;
		default:
			break;
		}
		// Every item is reported as handled, including unknown ones.
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		// Each time the window gains focus, an empty message 0 is posted to LayoutSizeHandler.
		if (hasFocus) {
			// handle the handler
			handler.sendEmptyMessage(0);
		}

	}

	/**
	 * Called only through the static callSuperOnBackPressed.
	 */
	private void superOnBackPressed() {
		super.onBackPressed();
	}

}
