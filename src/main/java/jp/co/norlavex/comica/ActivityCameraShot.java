/*
 * Runs the photo-taking screen: a SurfaceView shows the camera preview, and image buttons take a
 * picture at once or after a countdown, switch cameras, change zoom and exposure compensation,
 * toggle a guide overlay and the option panel, and open ActivityTrimming. The camera follows the
 * surface callbacks: surfaceCreated opens it, surfaceChanged sets orientation, sizes, zoom and
 * exposure between stopPreview and startPreview, and surfaceDestroyed releases it. The flags
 * focusing, shooting and counting gate which taps and touches are acted on. Handler, callback,
 * timer and listener objects are built with this activity and can reach its package-private
 * fields.
 */
package jp.co.norlavex.comica;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;

import jp.co.norlavex.comica.adapter.ItemKomaInfoData;
import jp.co.norlavex.comica.util.Logger;

/**
 * カメラ機能
 */
public class ActivityCameraShot extends Activity implements Callback {

	/** カメラ */
	Camera camera = null;
	/** プレビュー */
	private SurfaceView surfaceView = null;
	/** プレビューホルダー */
	private SurfaceHolder surfaceHolder = null;
	/** オーバーレイ表示 */
	private ImageView overlayView = null;
	/** 写真サイズ */
	private Camera.Size pictureSize = null;
	/** プレビューサイズ */
	private Camera.Size previewSize = null;
	/** カメラID */
	int cameraId = -1;
	/** タッチイベント用 */
	private GestureDetector gestureDetector = null;

	/** プレビューフレーム */
	private FrameLayout previewFrame = null;

	// ↓ボタンエリア系

	/** プレビューエリア */
	LinearLayout previewLayout = null;
	/** オプション画面全体 */
	private LinearLayout cameraOptionLayout = null;
	/** カメラ切り替えボタン */
	private ImageView switchButton = null;
	/** シャッター */
	ImageView shotButton = null;
	/** ギャラリー表示ボタン */
	private ImageView galleryButton = null;
	/** オプション変更ボタン */
	private ImageView iconButton = null;
	/** ガイド表示・非表示ボタン */
	private ImageView guideButton = null;
	/** カウントダウンタイマーボタン */
	private ImageView countDownButton = null;
	/** カウントダウン数字 */
	TextView countText = null;
	/** ボタン押下後シャッターが押されるまでの秒数 */
	private int countDownSeconds = -1;
	/** ズームシークバーエリア */
	LinearLayout zoomLayout = null;
	/** ズームサイズ調整用シークバー */
	SeekBar zoomSeekBar = null;
	/** ズームプログレス */
	int zoomProgress = 0;
	/** ズームプログレス退避用 */
	int savedZoomProgress = 0;
	/** 最大ズームサイズ */
	int maxZoom = 0;
	/** ズーム数値 */
	TextView zoomText = null;
	/** ズームボタン */
	private ImageView zoomButton = null;
	/** EV補正エリア */
	LinearLayout evLayout = null;
	/** EVボタン */
	private ImageView evButton = null;
	/** EVの補正値 */
	int exposureValue = 0;
	/** EVの補正値退避用 */
	int savedExposureValue = 0;
	/** EVの補正値最大値 */
	int maxExposure = 0;
	/** EVの補正値最小値 */
	int minExposure = 0;
	/** EVの補正値表示ラベル */
	TextView evText = null;
	/** EV補正値数字(プレビュー用) */
	TextView evPreviewText = null;
	/** EV補正ダイアログViewルートView */
	private View evDialogView= null;
	/** EV補正ダイアログ */
	private AlertDialog evDialog = null;
	/** EV補正ダイアログ用見出し */
	TextView evDialogText = null;
	/** EV補正値設定用シークバー */
	private SeekBar evSeekBar = null;

	/** ピンチ中であることを示すフラグ マルチタッチで移動・拡大縮小中がtrueになる*/
	boolean pinching = false;
	/** スクロール中であることを示すフラグ マルチタッチでtrue、ドラッグでもtrue */
	boolean scrolling = false;
	/**自動撮影に入ったことを示すフラグ */
	boolean shooting = false;
	/** オートフォーカス実行中に入ったことを示すフラグ */
	boolean focusing = false;
	/** 自動撮影のカウントダウン中であることを示すフラグ*/
	boolean counting = false;

	/** 読みこみコマ情報 */
	ItemKomaInfoData komaInfo = null;
	/** 読みこみコマ番号 */
	int komaIndex = 0;
	/** マンガフォルダ名 */
	String komaDirName = null;

	/** UI更新用ハンドラー */
	final Handler handler = new CameraShotHandler(this);
	/** カメラシャッター音コールバック */
	private ShutterCallback  shutterCallback = new ShutterCallbackListener(this);
	/** オートフォーカス コールバック */
	private AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);
	/** 画像生成コールバック */
	private Camera.PictureCallback pictureCallback = new ShotPictureCallback(this);
	/**　自動撮影用カウントダウンタイマー */
	private CountDownTimer shotTimer = null;
	/**　startHideTimerで開始するタイマー */
	CountDownTimer hideTimer = null;

	/**
	 * 端末方向からカメラの回転量を設定する
	 * @param activity 本Activity
	 * @param cameraId 使用中のカメラID
	 * @return カメラの回転量
	 */
	int getDisplayOrientation(Activity activity, int cameraId) {
		// Combines the display rotation with the sensor's mounting angle. For example, a back
		// camera mounted at 90 on an unrotated display gives (90 - 0 + 360) % 360 = 90.
		int degrees = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		Display display = activity.getWindowManager().getDefaultDisplay();
		// A rotation value outside these four cases leaves degrees at 0.
		switch (display.getRotation()) {
		case Surface.ROTATION_0: degrees = 0; break;
		case Surface.ROTATION_90: degrees = 90; break;
		case Surface.ROTATION_180: degrees = 180; break;
		case Surface.ROTATION_270: degrees = 270; break;
		}
		int result;
		// The front camera's image is mirrored, so its angle is inverted. For example, mounting
		// 270 with rotation 0 gives (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		Logger.debug("degrees" + result);
		return result;
	}

	/**
	 * プレビュー・写真の最適値を設定する
	 * @param cSizes カメラでサポートされている表示サイズ
	 * @param width プレビュー幅
	 * @param height プレビュー高さ
	 * @return 使用するサイズ
	 */
	private Size chooseOptimalSize(List cSizes, int width, int height) {
		// Returns null when the list is null or when no size passes the filter; callers check for
		// that.
		Camera.Size optimalSize = null;
		if (cSizes == null) {
			return optimalSize;
		}
		float bestDiff = Float.MAX_VALUE;
		// 高さを設定（プレビュー表示領域より小さい画面サイズのみ選べる）
		int shortSide = height >= width ? width : height;
		for (Camera.Size size : (List<Camera.Size>) cSizes) {
			// Only exact 4:3 sizes no larger than 640 on either side are kept, and the one whose
			// height is nearest the short side wins. For a 1080x1920 area, 640x480 (diff 600)
			// beats 320x240 (diff 840). Because the test is strict, the first of two equal
			// candidates is kept.
			if (4f/3f == (float) size.width / size.height
					&& size.width <= 640 && size.height <= 640
					&& Math.abs(size.height - shortSide) < bestDiff) {
				optimalSize = size;
				bestDiff = Math.abs(size.height - shortSide);
			}
		}
		return optimalSize;
	}

	/**
	 * ズームを設定する
	 */
	private void setupZoom() {
		// Needs an open camera. It applies the current zoomProgress, so a zoom chosen before
		// reconfiguration survives it.
		Camera.Parameters params = camera.getParameters();
		// When zoom is unsupported, the zoom controls are hidden, and the unchanged parameters are
		// still written back below.
		if (params.isZoomSupported()) {
			Logger.debug("Support Zoom");
			maxZoom = params.getMaxZoom();
			zoomSeekBar.setMax(maxZoom);
			Logger.info("Support MaxZoom = " + params.getMaxZoom());
			params.setZoom(zoomProgress);
			zoomText.setText(Integer.toString(zoomProgress));
		} else {
			zoomLayout.setVisibility(View.GONE);
		}
		camera.setParameters(params);
	}

	/**
	 * カウントダウン秒数を設定する
	 * @param before 元の秒数
	 */
	private void cycleCountDown(int before) {
		// Steps the self-timer through off, 2, 5 and 10 seconds and back to off, updating the
		// button icon each time.
		switch (before) {
		case 0:
			countDownSeconds = 2;
			countDownButton.setImageResource(R.drawable.cdt_2);
			break;
		case 2:
			countDownSeconds = 5;
			countDownButton.setImageResource(R.drawable.cdt_5);
			break;
		case 5:
			countDownSeconds = 10;
			countDownButton.setImageResource(R.drawable.cdt_10);
			break;
		case 10:
			countDownSeconds = 0;
			countDownButton.setImageResource(R.drawable.cdt_off);
			break;
		// Any other value, including the initial -1 passed from onCreate, falls back to off (0).
		default:
			countDownSeconds = 0;
			countDownButton.setImageResource(R.drawable.cdt_off);
			break;
		}
	}

	/**
	 * カメラ設定を行う
	 */
	private void configureCamera(int width, int height) {
		// Callers stop the preview before this and start it afterward. Each step reads and writes
		// its own copy of the parameters, so later steps see what earlier ones set.
		int displayOrientation = getDisplayOrientation(this, cameraId);
		camera.setDisplayOrientation(displayOrientation);
		setPreviewSize(width, height);
		setPictureSize(width, height);
		setupZoom();
		setupExposure();
	}

	/**
	 * カメラを開き、プレビュー表示先を設定する
	 * @param holder プレビューホルダー
	 */
	private void openCamera(SurfaceHolder holder) {
		// -1 means no camera has been chosen yet. The loop leaves cameraId at the highest
		// back-facing index. If no camera faces back, it keeps the CAMERA_FACING_BACK constant.
		if (cameraId == -1) {
			cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, cameraInfo);
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					cameraId = i;
				}
			}
		}
		// A failure is only printed. If open fails, camera stays null, and surfaceChanged then
		// closes the screen.
		try {
			camera = Camera.open(cameraId);
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * コントロールの有効無効化をする
	 * @param enable 有効にするかどうか
	 */
	private void setControlsEnabled(boolean enable) {
		// The shot button is not in this set, so it stays usable during a countdown and a second
		// press can cancel it. The icon and guide buttons are not in the set either.
		if (enable) {
			zoomSeekBar.setEnabled(true);
			switchButton.setEnabled(true);
			galleryButton.setEnabled(true);
			countDownButton.setEnabled(true);
			evButton.setEnabled(true);
			zoomButton.setEnabled(true);
		} else {
			zoomSeekBar.setEnabled(false);
			switchButton.setEnabled(false);
			galleryButton.setEnabled(false);
			countDownButton.setEnabled(false);
			evButton.setEnabled(false);
			zoomButton.setEnabled(false);
		}
	}

	/**
	 * プレビュー表示の回転量調整を行う
	 * @param activity 本Activity
	 * @param cameraId 使用中カメラのID
	 * @return プレビューの回転方向
	 */
	int getPreviewOrientation(Activity activity, int cameraId) {
		// Same as getDisplayOrientation but without the front-camera inversion. For example, front
		// mounting 270 with rotation 90 gives (270 + 90) % 360 = 0.
		int degrees = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		Display display = activity.getWindowManager().getDefaultDisplay();
		switch (display.getRotation()) {
		case Surface.ROTATION_0: degrees = 0; break;
		case Surface.ROTATION_90: degrees = 90; break;
		case Surface.ROTATION_180: degrees = 180; break;
		case Surface.ROTATION_270: degrees = 270; break;
		}
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		Logger.debug("degrees" + result);
		return result;
	}

	/**
	 * 新規撮影用カメラ用にEV補正値を設定する
	 */
	private void setupExposure() {
		// Reads the exposure range of the current camera, so it is rerun for each camera opened.
		Camera.Parameters params = camera.getParameters();
		maxExposure = params.getMaxExposureCompensation();
		minExposure = params.getMinExposureCompensation();
		evSeekBar.setOnSeekBarChangeListener(new ExposureSeekBarListener(this));
		// The seek bar covers the whole range. For example, min -2 and max 2 give a maximum of 4,
		// and a value v sits at progress v + maxExposure, as in the EV branch of onClickImg.
		int exposureSize = Math.abs(minExposure) + Math.abs(maxExposure);
		evSeekBar.setMax(exposureSize);
		// Reapplies the current exposureValue, which is reset to 0 when the camera is switched.
		params.setExposureCompensation(exposureValue);
		evText.setText(Integer.toString(exposureValue));
		camera.setParameters(params);
	}

	/**
	 * ズーム/EVレイアウトを隠すタイマーを開始する
	 */
	final void startHideTimer(int seconds) {
		// Cancelling the previous timer first keeps only one hide timer running, so each new call
		// restarts the countdown.
		if (hideTimer != null) {
			hideTimer.cancel();
		}
		// Total duration is seconds * 1000 ms, ticking once a second; for example, 5 gives 5000
		// ms.
		final CountDownTimer cdt = new ExposureResetTimer(this,seconds * 1000, 1000);
		cdt.start();
		hideTimer = cdt;
	}

	/**
	 * プレビューサイズを設定します
	 * @param width 画面の表示幅
	 * @param height 画面の高さ
	 */
	private void setPreviewSize(int width, int height) {
		// Picks the preview size and resizes previewFrame so that the preview fills the given area
		// without distortion.
		Camera.Parameters params = camera.getParameters();
		List<Size> sizes = params.getSupportedPreviewSizes();
		Logger.debug("Support Preview Size ");
		for (Size size : sizes) {
			Logger.debug("width = " + size.width + " height = " + size.height + " ratio = " + (float)size.width / (float)size.height);
		}
		previewSize = chooseOptimalSize(sizes, width, height);
		if (previewSize != null) {
			Logger.debug("choice size width= " + previewSize.width + " height = " + previewSize.height + " ratio = " + (float)previewSize.width / (float)previewSize.height);
			params.setPreviewSize(previewSize.width, previewSize.height);
			ViewGroup.LayoutParams lp = previewFrame.getLayoutParams();
			float pheight = previewSize.height;
			float pwidth = previewSize.width;
			// Camera sizes are landscape, so in portrait the width and height are swapped before
			// scaling.
			if (isPortrait()) {
				pheight = previewSize.width;
				pwidth = previewSize.height;
			}
			// Scales to fit the area while keeping the aspect ratio. In a 1080x1920 portrait area
			// with preview 640x480, scale = min(1080/480, 1920/640) = 2.25, giving a 1080x1440
			// frame.
			float scale = Math.min(width / pwidth, height / pheight);
			lp.width = (int) (pwidth * scale);
			lp.height = (int) (pheight * scale);
			previewFrame.setLayoutParams(lp);
		} else {
			// With no 4:3 size available, the frame gets a fixed 480x640 and the camera keeps its
			// current preview size.
			ViewGroup.LayoutParams lp = previewFrame.getLayoutParams();
			lp.width = 480;
			lp.height = 640;
			previewFrame.setLayoutParams(lp);
		}
		camera.setParameters(params);
	}

	/**
	 * 写真撮影を開始する
	 */
	final void takePicture() {
		// No raw callback is given. pictureCallback receives the JPEG data and shutterCallback
		// fires at the moment of capture.
		camera.takePicture(shutterCallback, null, pictureCallback);
	}

	/**
	 * 写真サイズを設定します
	 * @param width 画面の表示幅
	 * @param height 画面の高さ
	 */
	private void setPictureSize(int width, int height) {
		// Uses the same chooser and area as the preview, so the picture also has 4:3 sides of at
		// most 640. When the chooser returns null, the camera's current picture size is kept.
		Camera.Parameters params = camera.getParameters();
		List<Size> sizes = params.getSupportedPictureSizes();
		Logger.debug("Support Picture Size ");
		for (Size size : sizes) {
			Logger.debug("width = " + size.width + " height = " + size.height + " ratio = " + (float)size.width / (float)size.height);
		}
		pictureSize = chooseOptimalSize(sizes, width, height);
		if (pictureSize != null) {
			Logger.debug("choice size width=" + pictureSize.width + " height = " + pictureSize.height + " ratio = " + (float)pictureSize.width / (float)pictureSize.height);
			params.setPictureSize(pictureSize.width, pictureSize.height);
		}
		camera.setParameters(params);
	}

	/**
	 * 画面が縦向きかどうかを判断する
	 * @return 縦向きの場合、true
	 */
	private boolean isPortrait() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * オプション画面の表示切り替え
	 */
	private void toggleOptionPanel() {
		// Only VISIBLE and INVISIBLE are swapped; a panel set to GONE is left unchanged.
		if (cameraOptionLayout.getVisibility() == View.VISIBLE) {
			cameraOptionLayout.setVisibility(View.INVISIBLE);
			// アイコンを切り替える
			iconButton.setImageResource(R.drawable.icon_2);
		} else if (cameraOptionLayout.getVisibility() == View.INVISIBLE) {
			cameraOptionLayout.setVisibility(View.VISIBLE);
			// アイコンを切り替える
			iconButton.setImageResource(R.drawable.icon_1);
		}
	}
	/**
	 * ガイドの表示切り替え
	 */
	private void toggleGuide() {
		// Only VISIBLE and INVISIBLE are swapped. An overlay set to GONE stays unchanged, and so
		// does its icon.
		if (overlayView.getVisibility() == View.VISIBLE) {
			// ガイド非表示に変える
			overlayView.setVisibility(View.INVISIBLE);
			// アイコンを切り替える
			guideButton.setImageResource(R.drawable.guide_2);
		} else if (overlayView.getVisibility() == View.INVISIBLE) {
			// ガイド表示
			overlayView.setVisibility(View.VISIBLE);
			// アイコンを切り替える
			guideButton.setImageResource(R.drawable.guide_1);
		}
	}
	/**
	 * 画像ボタンのクリック処理（タグで処理を振り分ける）
	 * @param v クリックされたView
	 */
	public void onClickImg(View v) {
		// Buttons are told apart by their string tag; any tag not matched below shows a
		// not-implemented toast.
		String name = (String) v.getTag();
		if (name.equals("switch_camera")) {
			// カメラスイッチ
			if (!focusing) {
				if (camera != null) {
					camera.cancelAutoFocus();
					camera.stopPreview();
					camera.release();
					camera = null;
				}
				// Cycles through the camera indexes; with two cameras, 0 → 1 → 0.
				cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
		    	camera = Camera.open(cameraId);
		        try {
		        	camera.setPreviewDisplay(surfaceHolder);
				} catch (IOException e) {
					e.printStackTrace();
				}
		        // Zoom and exposure go back to 0 because the new camera may have different limits.
		        zoomProgress = 0;
		        zoomSeekBar.setProgress(zoomProgress);
		        exposureValue = 0;
		        evSeekBar.setProgress(exposureValue);
		        // Sizes are taken from previewLayout, since no surface-change call brings new
		        // dimensions here.
		        configureCamera(previewLayout.getWidth(), previewLayout.getHeight());
		        camera.startPreview();
			}
		} else if(name.equals("camera_shot")){
			// シャッター
			if (counting) {
				shotTimer.cancel();
				shotButton.setBackgroundResource(R.drawable.btn_selector_state_shot);
				countText.setVisibility(View.INVISIBLE);
				counting = false;
				setControlsEnabled(true);
				shooting = false;
			} else {
				// shooting is set before the timer or capture, so repeated presses cannot start a
				// second shot. It is cleared by the cancel branch above and by onResume.
				if (!focusing && !shooting) {
					shooting = true;
					// With the timer off (0), the picture is taken at once; otherwise the
					// countdown timer runs.
					if (countDownSeconds != 0) {
						countText.setVisibility(View.VISIBLE);
						countText.setText(Integer.toString(countDownSeconds));
						counting = true;
						setControlsEnabled(false);
						shotButton.setBackgroundResource(R.drawable.camera_shot_3);
						// Runs countDownSeconds * 1000 ms with one-second ticks; for example, 5
						// gives 5000 ms.
						shotTimer = new ShotCountdownTimer(this,countDownSeconds * 1000, 1000);
						shotTimer.start();
					} else {
						takePicture();
					}
				}
			}
		} else if(name.equals("gallery")){
			// 画像絞り込み
			Intent intent = new Intent();
			// The koma extras received in onCreate are passed on unchanged.
			intent.setClass(this, ActivityTrimming.class);
			intent.putExtra("KOMA_INFO", komaInfo);
			intent.putExtra("KOMA_INDEX", komaIndex);
			intent.putExtra("KOMA_DIR_NAME", komaDirName);
			startActivity(intent);
		} else if(name.equals("count_down_timer")){
			// シャッタータイマー
			cycleCountDown(countDownSeconds);
		} else if(name.equals("ev")){
			// EV補正ダイアログ呼び出し
			evDialogText.setText(Integer.toString(exposureValue));
			// Converts the exposure value to seek bar progress. For example, a maximum of 2 and a
			// value of -1 give progress 1.
			evSeekBar.setProgress(exposureValue + maxExposure);
			// The dialog is built once around evDialogView and reused on later presses.
			if (evDialog == null) {
	            // EV補正ダイアログを定義する（背景を暗くしない）
	            evDialog = new AlertDialog.Builder(this).setView(evDialogView).create(); 
	            evDialog.getWindow().setFlags(0, 
	            		WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
			evDialog.show();
		} else if(name.equals("zoom")){
			// ズームダイアログ呼び出し
			zoomLayout.setVisibility(View.VISIBLE);
			// The zoom bar shows for 5 seconds unless another call restarts the timer.
			startHideTimer(5);
		} else if(name.equals("visible_icon")){
			// アイコン切り替え
			toggleOptionPanel();
		} else if(name.equals("visible_guide")){
			// ガイド表示切り替え
			toggleGuide();
		} else {
			// Reached for any tag not handled above.
			ToastMessages.makeNotImplementedToast(this).show();
		}
	}
	
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView is called.
		requestWindowFeature( Window.FEATURE_NO_TITLE );  //タイトルバー非表示
		setContentView(R.layout.layout_camera_shot);
		Intent intent = getIntent();
		komaInfo = intent.getParcelableExtra("KOMA_INFO");
		// A missing index becomes -1.
		komaIndex = intent.getIntExtra("KOMA_INDEX",-1);
		komaDirName = intent.getStringExtra("KOMA_DIR_NAME");
		// A default object keeps getGuidePath below from being called on null.
		if (komaInfo == null) {
			komaInfo = new ItemKomaInfoData();
		}
		previewLayout = (LinearLayout) findViewById(R.id.LinearLayout_preview);
		cameraOptionLayout = (LinearLayout) findViewById(R.id.linearLayout_camera_option);
		previewFrame = (FrameLayout)findViewById(R.id.framelayout_preview);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView_camera);
		surfaceHolder = surfaceView.getHolder();
		overlayView = (ImageView) findViewById(R.id.imageView_overlay);
		switchButton = (ImageView) findViewById(R.id.imageView_btn_switch);
		shotButton = (ImageView) findViewById(R.id.imageView_btn_shot);
		galleryButton = (ImageView) findViewById(R.id.imageView_btn_gallery);
		iconButton = (ImageView) findViewById(R.id.imageView_btn_icon);
		guideButton = (ImageView) findViewById(R.id.imageView_btn_guide);
		evButton = (ImageView) findViewById(R.id.ImageView_btn_ev);
		zoomButton = (ImageView) findViewById(R.id.ImageView_btn_zoom);
		zoomSeekBar = (SeekBar) findViewById(R.id.seekBar_zoom);
		zoomText = (TextView)findViewById(R.id.textView_zoom);
		countText = (TextView) findViewById(R.id.textView_count);
		countDownButton = (ImageView) findViewById(R.id.imageView_btn_countdowntimer);
		evText = (TextView)findViewById(R.id.textView_EV);
		evPreviewText = (TextView)findViewById(R.id.textView_EV_preview);
		// EVダイアログ用のViewを生成する
        evDialogView = LayoutInflater.from(this).inflate(R.layout.layout_adjust_ev,null);
        // The EV controls live in the separately inflated dialog view, not in the activity layout.
        evDialogText = (TextView)evDialogView.findViewById(R.id.TextView_dlg_EV);
        evSeekBar = (SeekBar)evDialogView.findViewById(R.id.seekBar_EV);
		zoomLayout = (LinearLayout) findViewById(R.id.linearLayout_seekBar_zoom);
		// The zoom and EV areas start hidden and are shown only on demand.
		zoomLayout.setVisibility(View.INVISIBLE);
		evLayout = (LinearLayout) findViewById(R.id.linearLayout_EV);
		evLayout.setVisibility(View.INVISIBLE);
		// The detector receives the events passed from onTouchEvent.
		gestureDetector = new GestureDetector(this, new ExposureGestureListener(this));

		// Registering the callbacks ties opening, setup and release of the camera to the surface's
		// lifetime.
		surfaceHolder.addCallback(this);
		// The push-buffers type is needed for camera preview surfaces on older platform versions
		// and is ignored on newer ones.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// With one camera or none, the switch button is hidden, because cycling has nothing to
		// switch to.
		if (Camera.getNumberOfCameras() <= 1) { // カメラが1台以下の場合
			switchButton.setVisibility(View.INVISIBLE);
		}

		// A null or empty guide path hides the guide button; otherwise the image is decoded from
		// that file into the overlay.
		String ovPath = komaInfo.getGuidePath();
		if (ovPath == null || ovPath.equals("")) {
			guideButton.setVisibility(View.GONE);
		} else {
			overlayView.setImageBitmap(BitmapFactory.decodeFile(ovPath));
			guideButton.setVisibility(View.VISIBLE);
		}
		// countDownSeconds is still -1 here, so the timer starts off.
		cycleCountDown(countDownSeconds);
		zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
	}

	/** {@inheritDoc} */
	@Override
	protected void onPause() {
		// A running countdown is stopped and its UI is restored. shooting is left set here and is
		// cleared in onResume.
		if (shotTimer != null) {
			shotTimer.cancel();
			shotButton.setBackgroundResource(R.drawable.btn_selector_state_shot);
			countText.setVisibility(View.INVISIBLE);
			counting = false;
			setControlsEnabled(true);
		}
		super.onPause();
	}
	
	/** {@inheritDoc} */
	@Override
	protected void onResume() {
		// Clears the shot lock so that the shutter works after the screen returns.
		shooting = false;
		super.onResume();
	}

	/** {@inheritDoc} */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed without effect during a countdown or a shot.
		if (counting || shooting) {
			return true;
		}
		// At the start of each touch, the current zoom progress and exposure compensation are kept
		// in the saved fields.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Camera.Parameters params = camera.getParameters();
			savedZoomProgress = zoomSeekBar.getProgress();
			savedExposureValue = params.getExposureCompensation();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			Camera.Parameters params = camera.getParameters();
			// pinching and scrolling are set outside this method. After such a gesture, the
			// controls get a 2-second hide timer instead of a focus run.
			if (pinching || scrolling) {
				startHideTimer(2);
			} else {
				// A plain tap starts autofocus unless the focus mode is fixed or a shot or focus
				// is already under way.
				if (!params.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_FIXED)
						&& !shooting	&& !focusing){
					// Set before the call so that further taps do not start another focus run;
					// surfaceDestroyed also clears it.
					focusing = true;
					camera.autoFocus(autoFocusCallback);
				}
			}
		}
		// Gestures are ignored while focusing, so zoom or exposure cannot change during a focus
		// run.
		if (!focusing) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}
	
	/** {@inheritDoc} */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Opens the camera here when surfaceCreated failed to or was not called first.
		if(camera == null) {
			openCamera(holder);
        }
		// A camera that cannot be opened (held by another app) closes the screen.
		if(camera == null) {
			finish();
			return;
		}
        // The preview is stopped while sizes and orientation are reset for the new surface
        // dimensions, then started again.
        camera.stopPreview();
        configureCamera(width, height);
        camera.startPreview();
	}

	/** {@inheritDoc} */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only opens the camera; the preview starts in surfaceChanged once the size is known.
		openCamera(holder);
	}

	/** {@inheritDoc} */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releasing the camera frees it for other apps, and setting it to null lets surfaceChanged
		// reopen it when the surface returns.
		if (camera != null) {
			camera.cancelAutoFocus();
			// the cancelled focus never calls back, so its flag is cleared here
			focusing = false;
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
