/*
 * Runs the camera screen on Robolectric's camera shadow, extended by JpegCamera, and follows a
 * picture to the adjust screen. The picture comes from the title or the panel list, through either
 * a capture or a gallery pick. Setup registers a back and a front camera. fromTitle and fromPanel
 * open the screen the way the app does, and open then fires the preview surface callbacks so the
 * camera starts. The tests drive the countdown, zoom and exposure controls, the guide overlay and
 * the trimming screen, and check camera parameters, stored temp images and the intents started.
 * JpegCamera.busy is static and is cleared before each test.
 */
package jp.co.norlavex.comica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.time.Duration;

import jp.co.norlavex.comica.adapter.ItemKomaInfoData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera screen on Robolectric's camera shadow, with a back camera (sensor at 90 degrees) and a
 * front one (270). Where the shadow does not act as a device, {@link JpegCamera} does: it hands the
 * picture callback a JPEG of the chosen picture size (landscape, white with a red top-left
 * quarter), not an empty array, and leaves the sensor orientation as it is when the display
 * orientation is set (the shadow writes that value into the camera's info).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivityCameraShotTest.JpegCamera.class)
public class ActivityCameraShotTest {

	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		@RealObject Camera camera;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			// The size comes from the camera's current parameters, so the stored picture follows
			// whatever size the screen chose.
			Camera.Size size = camera.getParameters().getPictureSize();
			Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
			picture.eraseColor(Color.WHITE);
			Canvas canvas = new Canvas(picture);
			// Clipping to the top-left quarter before drawColor paints only that quarter red. That
			// quarter is the marker assertRedOnlyAt follows through rotation and mirroring.
			canvas.clipRect(0, 0, size.width / 2, size.height / 2);
			canvas.drawColor(Color.RED);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
			// Both callbacks run synchronously inside takePicture, shutter first, so a null
			// shutter callback throws here.
			shutter.onShutter();
			jpeg.onPictureTaken(out.toByteArray(), camera);
		}

		@Implementation
		protected void setDisplayOrientation(int degrees) {
		}

		/** Set by a test: the camera is held by another app and cannot be opened. */
		static boolean busy;

		@Implementation
		protected static Camera open(int cameraId) {
			if (busy) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			return ShadowCamera.open(cameraId);
		}
	}

	/**
	 * Kept so that a test can pause and resume the same activity, as the front-camera part of the
	 * upright test does.
	 */
	private ActivityController<ActivityCameraShot> controller;

	@Before
	public void addCameras() {
		// busy is static and would otherwise carry over between tests. The two entries below get
		// ids 0 (back) and 1 (front).
		JpegCamera.busy = false;
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		ShadowCamera.addCameraInfo(1, front);
	}

	/** Starts the camera screen from the title's camera button and creates its preview surface. */
	private ActivityCameraShot fromTitle() {
		return fromTitle(0);
	}

	/** The same, on a back camera that zooms up to maxZoom (the shadow's parameters have no zoom). */
	private ActivityCameraShot fromTitle(int maxZoom) {
		if (maxZoom > 0) {
			// No setParameters call follows, so the zoom keys reach the screen only through the
			// Parameters the shadow hands out for camera 0.
			Camera.Parameters params = Camera.open(0).getParameters();
			params.set("zoom-supported", "true");
			params.set("max-zoom", maxZoom);
		}
		ActivityTitle title = Robolectric.buildActivity(ActivityTitle.class).setup().get();
		title.getWindow().getDecorView().findViewWithTag("camera").performClick();
		// The title's camera button must start ActivityCameraShot, which open checks before
		// building it.
		return open(shadowOf(title).getNextStartedActivity());
	}

	/** A scene folder with one panel (guide picture when given), opened from ActivityKomaSelect. */
	private ActivityCameraShot fromPanel(boolean guide) throws Exception {
		File scene = new File(RuntimeEnvironment.getApplication().getFilesDir(), "scene/scene01");
		scene.mkdirs();
		// Describes one 300x200 panel at 0,0, with a guide element only on request. That size
		// later shows up as the KOMA_INFO width of 300 and as the 300:200 trimming aspect.
		try (FileWriter xml = new FileWriter(new File(scene, "info.xml"))) {
			xml.write("<comica><koma>" + (guide ? "<guide>guide.png</guide>" : "")
					+ "<x>0</x><y>0</y><w>300</w><h>200</h></koma></comica>");
		}
		// One 30x20 bitmap is written twice: blank as the thumbnail, then erased to blue as
		// guide.png. A blue overlay pixel therefore proves the guide file was loaded.
		Bitmap png = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		try (FileOutputStream thumbnail = new FileOutputStream(new File(scene, "thumbnail_koma1.png"));
				FileOutputStream guidePng = new FileOutputStream(new File(scene, "guide.png"))) {
			png.compress(Bitmap.CompressFormat.PNG, 100, thumbnail);
			png.eraseColor(Color.BLUE);
			png.compress(Bitmap.CompressFormat.PNG, 100, guidePng);
		}
		// The folder path and MODE 1 are committed before ActivityKomaSelect is built, because its
		// list must already hold the panel right after setup.
		RuntimeEnvironment.getApplication().getSharedPreferences("comica", 0).edit()
				.putString("KOMA_ABSOLUTE_DIR_PATH", scene.getPath()).putInt("MODE", 1).commit();
		ActivityKomaSelect select = Robolectric.buildActivity(ActivityKomaSelect.class).setup().get();
		ListView list = (ListView) select.findViewById(R.id.listView_koma);
		// Tapping the first row starts the camera screen for panel 0.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		return open(shadowOf(select).getNextStartedActivity());
	}

	private ActivityCameraShot open(Intent intent) {
		assertEquals(ActivityCameraShot.class.getName(), intent.getComponent().getClassName());
		// setup() runs the activity through resume. The fake holder does not call its callbacks
		// itself, so surfaceCreated is fired by hand, and the 480x640 change lets the screen pick
		// its preview size.
		controller = Robolectric.buildActivity(ActivityCameraShot.class, intent).setup();
		ActivityCameraShot shot = controller.get();
		SurfaceView surface = (SurfaceView) shot.findViewById(R.id.surfaceView_camera);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 640);
		return shot;
	}

	private void click(ActivityCameraShot shot, String tag) {
		shot.getWindow().getDecorView().findViewWithTag(tag).performClick();
		// Idling runs whatever the click posted to the main looper before the caller checks
		// anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int resId(ImageView view) {
		// Reads the resource id the drawable was created from, so button images are checked by id,
		// not by pixels.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void countdownCyclesOffTwoFiveTenWithItsImages() {
		ActivityCameraShot shot = fromTitle();
		ImageView button = (ImageView) shot.findViewById(R.id.imageView_btn_countdowntimer);
		// Each click steps the timer 2, 5, 10 seconds and then back to off, changing the image
		// each time.
		assertEquals(R.drawable.cdt_off, resId(button));
		int[] images = { R.drawable.cdt_2, R.drawable.cdt_5, R.drawable.cdt_10, R.drawable.cdt_off };
		for (int image : images) {
			click(shot, "count_down_timer");
			assertEquals(image, resId(button));
		}
	}

	@Test
	public void countdownShotFiresWhenTimerEndsAndSecondPressCancels() {
		ActivityCameraShot shot = fromTitle();
		TextView count = (TextView) shot.findViewById(R.id.textView_count);
		// One click sets the 2-second timer. The shot press shows 2 in the count and switches the
		// button background.
		click(shot, "count_down_timer");
		click(shot, "camera_shot");
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("2", count.getText().toString());
		assertEquals(R.drawable.camera_shot_3, shadowOf(shot.shotButton.getBackground()).getCreatedFromResId());
		// After one second, a second press cancels: the count hides, and even three seconds later
		// nothing has started and no temp image is stored.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		click(shot, "camera_shot");
		assertEquals(View.INVISIBLE, count.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(shot).getNextStartedActivity());
		assertNull(TempImageStore.loadTempBitmap(shot, null, -1));

		// A fresh press with the timer still at 2 seconds fires between 1.9 and 2.1 seconds.
		// Nothing has happened at 1900 ms; the adjust screen and the stored picture appear 200 ms
		// later.
		click(shot, "camera_shot");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(shot).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.INVISIBLE, count.getVisibility());
		Intent next = shadowOf(shot).getNextStartedActivity();
		assertEquals(ActivityCameraAfterAdjust.class.getName(), next.getComponent().getClassName());
		assertNotNull(TempImageStore.loadTempBitmap(shot, null, -1));
	}

	@Test
	public void pictureIsStoredUprightMirroredForFrontAndOpensAdjust() throws Exception {
		ActivityCameraShot shot = fromPanel(false);
		// the back camera opens with the surface; a 480x640 surface takes the 640x480 preview
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(640, shot.camera.getParameters().getPreviewSize().width);
		// The preview frame's height equals the preview width, so the landscape preview is laid
		// out turned to portrait.
		assertEquals(640, shot.findViewById(R.id.framelayout_preview).getLayoutParams().height);
		click(shot, "camera_shot");
		Intent next = shadowOf(shot).getNextStartedActivity();
		assertEquals(ActivityCameraAfterAdjust.class.getName(), next.getComponent().getClassName());
		// The intent carries panel 0 of scene01 and the panel width of 300 from info.xml.
		assertEquals(0, next.getIntExtra("KOMA_INDEX", -1));
		assertEquals("scene01", next.getStringExtra("KOMA_DIR_NAME"));
		assertEquals(300, ((ItemKomaInfoData) next.getParcelableExtra("KOMA_INFO")).getWidth());
		// back camera at 90: the landscape picture's top-left quarter turns to the top right
		Bitmap stored = TempImageStore.loadTempBitmap(shot, "scene01", 0);
		// The stored 480x640 is the 640x480 picture turned by the sensor's 90 degrees.
		assertEquals(480, stored.getWidth());
		assertEquals(640, stored.getHeight());
		assertRedOnlyAt(stored, 1, 0);

		// The pause and resume cycle comes before the switch, so switching is checked on a paused
		// and resumed screen.
		controller.pause().resume();
		click(shot, "switch_camera");
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		click(shot, "camera_shot");
		// front camera: stored as previewed, the picture mirrored left-right, then turned: red at the bottom right
		stored = TempImageStore.loadTempBitmap(shot, "scene01", 0);
		// Width times 4 equals height times 3, so the front picture is kept at a portrait 3:4
		// shape, whatever size the front camera chose.
		assertEquals(stored.getWidth() * 4, stored.getHeight() * 3);
		assertRedOnlyAt(stored, 1, 1);
	}

	@Test
	public void pictureFromAnUnturnedSensorIsStoredAsTaken() {
		// Adding id 0 again with orientation 0 replaces the setup entry, so no turn is applied and
		// the 640-wide landscape picture keeps red at the top left.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 0;
		ShadowCamera.addCameraInfo(0, back);
		ActivityCameraShot shot = fromTitle();
		click(shot, "camera_shot");
		assertEquals(ActivityCameraAfterAdjust.class.getName(), shadowOf(shot).getNextStartedActivity().getComponent().getClassName());
		Bitmap stored = TempImageStore.loadTempBitmap(shot, null, -1);
		assertEquals(640, stored.getWidth());
		assertRedOnlyAt(stored, 0, 0);
	}

	@Test
	public void cameraHeldByAnotherAppClosesTheScreen() {
		// busy makes Camera.open throw. The screen ends with camera null and finishing.
		JpegCamera.busy = true;
		ActivityCameraShot shot = fromTitle();
		assertNull(shot.camera);
		assertTrue(shot.isFinishing());
	}

	@Test
	public void zoomBarAndExposureBarSetCameraParameters() {
		ActivityCameraShot shot = fromTitle(10);
		click(shot, "zoom");
		assertEquals(View.VISIBLE, shot.zoomLayout.getVisibility());
		SeekBar zoom = (SeekBar) shot.findViewById(R.id.seekBar_zoom);
		// With max-zoom 10 the bar's maximum is 10. Progress goes straight to the zoom parameter
		// and its label, and the zoom bar hides again within six seconds.
		assertEquals(10, zoom.getMax());
		zoom.setProgress(4);
		assertEquals(4, shot.camera.getParameters().getZoom());
		assertEquals("4", shot.zoomText.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(View.INVISIBLE, shot.zoomLayout.getVisibility());

		click(shot, "ev");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		SeekBar ev = (SeekBar) dialog.findViewById(R.id.seekBar_EV);
		// The exposure bar spans 12 steps with progress 6 as zero, so two right presses give a
		// compensation of +2.
		assertEquals(12, ev.getMax());
		assertEquals(6, ev.getProgress());
		ev.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		ev.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(2, shot.camera.getParameters().getExposureCompensation());
		assertEquals("2", shot.evText.getText().toString());
	}

	@Test
	public void dragAcrossZoomsAndDragUpRaisesExposure() {
		// a 320x470 preview, max zoom 10 and exposure -6..6: 19.2 px a zoom step, 46.8 px an exposure step
		ActivityCameraShot shot = fromTitle(10);
		// A 100 px drag to the right at 19.2 px a step gives 5 zoom steps, since 100/19.2 is 5.2
		// and the fraction is dropped.
		drag(shot, 60, 250, 160, 250);
		assertEquals(5, shot.camera.getParameters().getZoom());
		assertEquals(View.VISIBLE, shot.zoomLayout.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.INVISIBLE, shot.zoomLayout.getVisibility());

		// A 200 px drag upward at 46.8 px a step gives 4, since 200/46.8 is 4.27. The live label
		// hides after three seconds while evText keeps the value 4.
		drag(shot, 160, 300, 160, 100);
		assertEquals(4, shot.camera.getParameters().getExposureCompensation());
		assertEquals(View.VISIBLE, shot.evLayout.getVisibility());
		assertEquals("4", shot.evPreviewText.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.INVISIBLE, shot.evLayout.getVisibility());
		assertEquals("4", shot.evText.getText().toString());
	}

	private static void drag(ActivityCameraShot shot, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		// Sends one down, two moves (through the midpoint, then to the end) and one up, 50 ms
		// apart, all through the activity so its touch handling sees a whole gesture.
		shot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		shot.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
		shot.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
		shot.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	@Test
	public void guideButtonShowsOnlyWithGuidePictureAndPanelsToggle() throws Exception {
		// Opened from the title there is no panel, so the guide button is gone.
		assertEquals(View.GONE, fromTitle().findViewById(R.id.imageView_btn_guide).getVisibility());
		ActivityCameraShot shot = fromPanel(true);
		ImageView guide = (ImageView) shot.findViewById(R.id.imageView_btn_guide);
		ImageView overlay = (ImageView) shot.findViewById(R.id.imageView_overlay);
		assertEquals(View.VISIBLE, guide.getVisibility());
		assertEquals(Color.BLUE, ((BitmapDrawable) overlay.getDrawable()).getBitmap().getPixel(5, 5));
		// Each tap of visible_guide toggles the overlay and swaps guide_1 and guide_2.
		// visible_icon toggles the option bar the same way.
		click(shot, "visible_guide");
		assertEquals(View.INVISIBLE, overlay.getVisibility());
		assertEquals(R.drawable.guide_2, resId(guide));
		click(shot, "visible_guide");
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals(R.drawable.guide_1, resId(guide));
		View options = shot.findViewById(R.id.linearLayout_camera_option);
		click(shot, "visible_icon");
		assertEquals(View.INVISIBLE, options.getVisibility());
		click(shot, "visible_icon");
		assertEquals(View.VISIBLE, options.getVisibility());
	}

	/** The camera's gallery button on a panel opens ActivityTrimming with the panel's extras. */
	private ActivityTrimming galleryFromPanel() throws Exception {
		ActivityCameraShot shot = fromPanel(false);
		click(shot, "gallery");
		Intent next = shadowOf(shot).getNextStartedActivity();
		assertEquals(ActivityTrimming.class.getName(), next.getComponent().getClassName());
		// The trimming screen is built from the started intent, so it receives the panel's extras.
		return Robolectric.buildActivity(ActivityTrimming.class, next).setup().get();
	}

	/** The picker app's answer: the pick as Android returns it for the request. */
	private void answer(ActivityTrimming trimming, IntentForResult pick, Intent data) {
		// The result is matched to the pending request by its intent. The idle then runs work
		// posted while the result was handled.
		shadowOf(trimming).receiveResult(pick.intent, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] jpeg(int width, int height) {
		// A plain green JPEG of the given size, used as what a picker returns.
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	private static void assertStoredAndAdjustOpened(ActivityTrimming trimming, int width, int height) {
		// Both pick paths must end the same way: the picture stored for panel 0 of scene01, the
		// adjust screen started for it, and the trimming screen finishing.
		Bitmap stored = TempImageStore.loadTempBitmap(trimming, "scene01", 0);
		assertEquals(width, stored.getWidth());
		assertEquals(height, stored.getHeight());
		Intent next = shadowOf(trimming).getNextStartedActivity();
		assertEquals(ActivityCameraAfterAdjust.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("KOMA_INDEX", -1));
		assertEquals("scene01", next.getStringExtra("KOMA_DIR_NAME"));
		assertTrue(trimming.isFinishing());
	}

	@Test
	public void trimmedPickIsScaledStoredAndOpensAdjust() throws Exception {
		ActivityTrimming trimming = galleryFromPanel();
		// The trimming entry asks with request code 100 and crop extras in the panel's 300:200
		// aspect.
		trimming.findViewById(R.id.LinearLayout_use_trimming).performClick();
		IntentForResult pick = shadowOf(trimming).getNextStartedActivityForResult();
		assertEquals(100, pick.requestCode);
		assertEquals("true", pick.intent.getStringExtra("crop"));
		assertEquals(300, pick.intent.getIntExtra("aspectX", 0));
		assertEquals(200, pick.intent.getIntExtra("aspectY", 0));
		// the picker writes the crop, in the panel's aspect, to the file it was given
		Uri output = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			out.write(jpeg(1920, 1280));
		}
		// 1920x1280 comes back scaled to 640x426: the factor is 640/1920, a third, and 1280/3 is
		// 426.67, truncated.
		answer(trimming, pick, new Intent());
		assertStoredAndAdjustOpened(trimming, 640, 426);
	}

	@Test
	public void untrimmedPickIsReadByContentUriScaledAndOpensAdjust() throws Exception {
		ActivityTrimming trimming = galleryFromPanel();
		trimming.findViewById(R.id.LinearLayout_not_use_trimming).performClick();
		IntentForResult pick = shadowOf(trimming).getNextStartedActivityForResult();
		// Without trimming, request 101 carries no extras, and the answer is a content URI read
		// through the content resolver.
		assertEquals(101, pick.requestCode);
		assertNull(pick.intent.getExtras());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		byte[] photo = jpeg(2560, 1920);
		shadowOf(trimming.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(photo));
		answer(trimming, pick, new Intent().setData(picked));
		// 2560x1920 scaled by a quarter gives 640x480.
		assertStoredAndAdjustOpened(trimming, 640, 480);
	}

	@Test
	public void brokenPickShowsSaveErrorAndFinishes() throws Exception {
		ActivityTrimming trimming = galleryFromPanel();
		trimming.findViewById(R.id.LinearLayout_use_trimming).performClick();
		// the picker answers OK but wrote no crop
		answer(trimming, shadowOf(trimming).getNextStartedActivityForResult(), new Intent());
		// A missing crop file ends with the save_image_error toast and a finishing screen.
		assertEquals(trimming.getString(R.string.save_image_error), ShadowToast.getTextOfLatestToast());
		// the last screen started is still the picker: no adjust screen
		assertEquals(Intent.ACTION_PICK, shadowOf(trimming).getNextStartedActivity().getAction());
		assertTrue(trimming.isFinishing());
	}

	/** Red in the quarter at (column, row), 0 or 1 each, white in the other three. */
	private static void assertRedOnlyAt(Bitmap bitmap, int column, int row) {
		for (int x = 0; x < 2; x++) {
			for (int y = 0; y < 2; y++) {
				// Samples the centre of each quarter, at 1/4 and 3/4 of the width and height. On
				// 480x640 the points are x 120 or 360 and y 160 or 480.
				int c = bitmap.getPixel(bitmap.getWidth() * (1 + 2 * x) / 4, bitmap.getHeight() * (1 + 2 * y) / 4);
				boolean red = x == column && y == row;
				// Loose thresholds absorb JPEG blur: red above 200 with the other channels below
				// 60, or all three above 200 for white.
				assertTrue(x + "," + y + " " + Integer.toHexString(c), Color.red(c) > 200 && (red
						? Color.green(c) < 60 && Color.blue(c) < 60 : Color.green(c) > 200 && Color.blue(c) > 200));
			}
		}
	}
}
