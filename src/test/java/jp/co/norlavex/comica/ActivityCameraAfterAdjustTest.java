/*
 * Tests the adjust screen that follows a shot. Each test stores a 90x60 picture in three grey
 * bands as the temp image and starts ActivityCameraAfterAdjust in a chosen mode. It then waits for
 * the screen's background work and checks the line layer and the tone layer, or what saving,
 * sharing, completing or decorating produces. The helpers follow one flow: start writes the MODE
 * preference and the picture and builds the activity, then finishWork drains AsyncTask's serial
 * executor and the main looper so every layer is on screen before any assertion. Tone files sit in
 * the files dir, saved pictures sit on external storage, and gallery rows come from the media
 * provider registered before each test.
 */
package jp.co.norlavex.comica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import jp.co.norlavex.comica.adapter.ItemKomaInfoData;
import jp.co.norlavex.comica.adapter.ScreentoneItem;
import jp.co.norlavex.comica.deco.ActivityDecoration;

import host.media.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class ActivityCameraAfterAdjustTest {
	static final String DIR = "scene01";
	/**
	 * Full-alpha colours. The layer checks compare pixels with them by ==, so any change in alpha
	 * or blending fails those checks.
	 */
	static final int RED = 0xffff0000, BLUE = 0xff0000ff, GREEN = 0xff00ff00, BLACK = 0xff000000;

	@Before
	public void gallery() {
		// Registered before every test so that saving has a media provider to insert into, and
		// inGallery has one to query.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStoreStandIn.AUTHORITY);
	}

	/** 90x60: dark (20) | mid grey (100) | light (230, with a faint 222 lower half). */
	static Bitmap picture() {
		Bitmap bmp = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 60; y++) {
			for (int x = 0; x < 90; x++) {
				// Bands are 30 columns wide. Columns 0..29 are 20 and columns 30..59 are 100.
				// Columns 60..89 are 230 above row 30 and 222 from row 30 down, a step of 8 that
				// the line layer must ignore at default contrast and pick up at contrast 10.
				int g = x < 30 ? 20 : x < 60 ? 100 : y < 30 ? 230 : 222;
				bmp.setPixel(x, y, Color.rgb(g, g, g));
			}
		}
		return bmp;
	}

	static void writePng(File file, Bitmap bmp) throws Exception {
		// Parent folders are created first, so tone and scene paths also work on a fresh files
		// dir.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Tone a: red/blue stripes one pixel wide; tone b: plain green. */
	static void writeTones(Context ctx) throws Exception {
		// Two files give the tone grid two entries. A new panel gets a.png, as
		// picturesLayersHaveToneShadowsAndLines checks.
		File dir = new File(ctx.getFilesDir(), "scene/screentone");
		Bitmap a = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		a.setPixel(0, 0, RED);
		a.setPixel(1, 0, BLUE);
		writePng(new File(dir, "a.png"), a);
		Bitmap b = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		b.eraseColor(GREEN);
		writePng(new File(dir, "b.png"), b);
	}

	/** Starts the screen as the camera or the panel list does, with the picture as the temp image. */
	static ActivityCameraAfterAdjust start(int mode, boolean fromPanel) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// MODE is read from the comica preferences. Mode 0 has no scene folder (dir null, index
		// -1); any other mode uses panel 0 of scene01.
		ctx.getSharedPreferences("comica", Context.MODE_PRIVATE).edit().putInt("MODE", mode).commit();
		String dir = mode == 0 ? null : DIR;
		int index = mode == 0 ? -1 : 0;
		// The temp image is stored under the same dir and index the intent carries, so the screen
		// finds this picture for that panel.
		TempImageStore.saveTempImage(ctx, dir, index, picture());
		Intent intent = new Intent(ctx, ActivityCameraAfterAdjust.class)
				.putExtra("KOMA_INFO", new ItemKomaInfoData()).putExtra("KOMA_INDEX", index)
				.putExtra("KOMA_DIR_NAME", dir).putExtra("FROM_KOMA_VIEW", fromPanel);
		ActivityCameraAfterAdjust activity = Robolectric.buildActivity(ActivityCameraAfterAdjust.class, intent).setup().get();
		// Returns only once the layers are built, so callers can read the preview bitmaps straight
		// away.
		finishWork();
		return activity;
	}

	/** Waits until the presenter's queued AsyncTasks have run, then delivers their results. */
	static void finishWork() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order. A latch task queued now therefore
		// runs after every task queued before it, and its count reaching zero means that earlier
		// work is done.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// Each round idles the main looper, which delivers results and lets work queued from
		// callbacks reach the executor. 400 rounds at 50 ms cap the wait at about 20 seconds,
		// after which the assertion fails.
		for (int i = 0; i < 400 && done.getCount() > 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals("layers built", 0, done.getCount());
		// A final idle delivers the result of the last task to the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Bitmap shown(Activity activity, int id) {
		// Throws ClassCastException if the view holds something other than a BitmapDrawable, and
		// NullPointerException if it holds nothing.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	static Bitmap tone(Activity a) {
		return shown(a, R.id.imageView_preview_color);
	}

	static Bitmap lines(Activity a) {
		return shown(a, R.id.imageView_preview_canny);
	}

	/**
	 * Both bounds are inclusive. The window lets an edge count anywhere within a few pixels
	 * instead of at one exact column.
	 */
	static boolean blackIn(Bitmap bmp, int x0, int x1, int y0, int y1) {
		for (int y = y0; y <= y1; y++) {
			for (int x = x0; x <= x1; x++) {
				if (bmp.getPixel(x, y) == BLACK) {
					return true;
				}
			}
		}
		return false;
	}

	static void click(Activity activity, String tag) {
		// The tag is looked up anywhere in the window. performClick returns false when no listener
		// is set, which fails with the tag as the message.
		assertTrue(tag, activity.getWindow().getDecorView().findViewWithTag(tag).performClick());
	}

	static Dialog resultMenu(Activity activity) {
		// A tap on the tone preview opens the result menu, which is then taken as the latest
		// dialog.
		assertTrue(activity.findViewById(R.id.imageView_preview_color).performClick());
		return ShadowDialog.getLatestDialog();
	}

	static void near(int expected, int actual) {
		// Compares the blue, green and red bytes (shifts 0, 8 and 16) and ignores alpha, allowing
		// a difference of up to 23 for JPEG loss. For example, 0xff808080 accepts 105 to 151 in
		// each channel.
		for (int shift = 0; shift < 24; shift += 8) {
			assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 24);
		}
	}

	@Test
	public void picturesLayersHaveToneShadowsAndLines() throws Exception {
		writeTones(RuntimeEnvironment.getApplication());
		ActivityCameraAfterAdjust activity = start(0, false);
		// With tone files present, a fresh panel takes a.png as its tone.
		assertTrue(activity.komaInfo.getScreentonePath().endsWith("a.png"));
		assertNotNull(((ImageView) activity.findViewById(R.id.imageView_screentone)).getDrawable());

		Bitmap lines = lines(activity);
		assertEquals(90, lines.getWidth());
		// The dark band is filled black in the line layer, while the mid and light bands stay
		// transparent. The mid/light boundary at column 60 gives black within columns 57..62, and
		// the faint step at row 30 gives none.
		assertEquals(BLACK, lines.getPixel(15, 15));
		assertEquals(0, Color.alpha(lines.getPixel(45, 15)));
		assertEquals(0, Color.alpha(lines.getPixel(75, 15)));
		assertTrue("edge mid|light", blackIn(lines, 57, 62, 15, 15));
		assertFalse("faint step", blackIn(lines, 70, 80, 26, 33));

		Bitmap tone = tone(activity);
		// Columns 44 and 45 read red then blue, which matches the 2x1 tone repeating from column 0
		// at its own pixel size. The dark band carries the tone as well, at (10,40), and the light
		// band is white in both halves.
		assertEquals(RED, tone.getPixel(44, 15));
		assertEquals(BLUE, tone.getPixel(45, 15));
		assertEquals(RED, tone.getPixel(10, 40));
		assertEquals(Color.WHITE, tone.getPixel(75, 15));
		assertEquals(Color.WHITE, tone.getPixel(75, 45));
	}

	@Test
	public void barsRebuildOnlyTheLineLayerAndResetRestoresBoth() throws Exception {
		ActivityCameraAfterAdjust activity = start(0, false);
		Bitmap tone = tone(activity), lines = lines(activity);
		// Opens the dialog with the brightness and contrast bars. The first bitmaps are kept to
		// show which layer gets replaced.
		click(activity, "brightnessAndShadow");
		Dialog panel = ShadowDialog.getLatestDialog();
		assertTrue(panel.isShowing());
		SeekBar brightness = (SeekBar) panel.findViewById(R.id.seekBar_brightness);
		SeekBar contrast = (SeekBar) panel.findViewById(R.id.seekBar_contrast);

		// Brightness 0 darkens the mid band until it turns black in the line layer. The tone layer
		// is still the very same bitmap object, so it was not rebuilt.
		brightness.setProgress(0);
		finishWork();
		assertEquals(BLACK, lines(activity).getPixel(45, 15));
		assertSame(tone, tone(activity));

		// Contrast 10 makes the 8-level step at row 30 count as an edge.
		contrast.setProgress(10);
		finishWork();
		assertTrue("faint step", blackIn(lines(activity), 70, 80, 26, 33));
		assertSame(tone, tone(activity));

		// Reset returns both bars and the panel info to 5 and rebuilds a line layer whose pixels
		// match the first build, which sameAs compares.
		panel.findViewById(R.id.button_reset).performClick();
		finishWork();
		assertEquals(5, brightness.getProgress());
		assertEquals(5, contrast.getProgress());
		assertEquals(5, activity.komaInfo.getBrightness());
		assertEquals(5, activity.komaInfo.getContrast());
		assertTrue(lines.sameAs(lines(activity)));

		// Apply closes the dialog.
		panel.findViewById(R.id.button_apply).performClick();
		assertFalse(panel.isShowing());
	}

	@Test
	public void choosingAnotherToneRebuildsTheToneLayer() throws Exception {
		writeTones(RuntimeEnvironment.getApplication());
		ActivityCameraAfterAdjust activity = start(0, false);
		Bitmap lines = lines(activity);
		click(activity, "screentone");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		GridView grid = (GridView) dialog.findViewById(R.id.gridView_screentone);
		// Two tone files give two entries, and position 1 picks b.png.
		assertEquals(2, grid.getCount());
		grid.performItemClick(null, 1, 1);
		finishWork();
		assertTrue(activity.komaInfo.getScreentonePath().endsWith("b.png"));
		// Green fills the mid band and the light band stays white. The line layer stays the same
		// object, so only the tone layer was rebuilt.
		assertEquals(GREEN, tone(activity).getPixel(45, 15));
		assertEquals(Color.WHITE, tone(activity).getPixel(75, 15));
		assertSame(lines, lines(activity));
	}

	@Test
	public void withoutToneFilesTheNoneEntryGivesPlainGrey() throws Exception {
		ActivityCameraAfterAdjust activity = start(0, false);
		click(activity, "screentone");
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView_screentone);
		// Without tone files the grid holds only the none entry, whose path is empty. The panel
		// keeps that path, and the mid band shows plain 0xff808080 grey instead of a tone.
		assertEquals(1, grid.getCount());
		assertEquals("", ((ScreentoneItem) grid.getItemAtPosition(0)).getPath());
		assertEquals("", activity.komaInfo.getScreentonePath());
		assertEquals(0xff808080, tone(activity).getPixel(45, 15));
		assertEquals(Color.WHITE, tone(activity).getPixel(75, 15));
	}

	static File[] saved() {
		File[] files = new File(Environment.getExternalStorageDirectory(), "ComiCa").listFiles();
		// listFiles gives null when the folder does not exist, so that case becomes an empty array
		// and "nothing saved" reads as length 0.
		return files == null ? new File[0] : files;
	}

	/** The file's gallery row carries its name and type. */
	static void inGallery(File file) {
		// The row is looked up by its DATA path. It must exist and carry the file's name and the
		// image/jpeg type.
		try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				null, MediaStore.Images.ImageColumns.DATA + " = ?", new String[] { file.getPath() }, null)) {
			assertTrue(row.moveToFirst());
			assertEquals(file.getName(), row.getString(row.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME)));
			assertEquals("image/jpeg", row.getString(row.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE)));
		}
	}

	@Test
	public void saveInModeZeroPutsTheCompositeInTheGallery() throws Exception {
		// CONFIRM_NOSAVE is on, so the question on complete is skipped later only because the
		// picture was saved first.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("CONFIRM_NOSAVE", true).commit();
		ActivityCameraAfterAdjust activity = start(0, false);
		Dialog menu = resultMenu(activity);
		// Mode 0 shows the retake entry, and tapping save closes the menu.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.LinearLayout_retake).getVisibility());
		menu.findViewById(R.id.LinearLayout_save).performClick();
		assertFalse(menu.isShowing());

		assertEquals(1, saved().length);
		// Exactly one file is written, named COMICA_ followed by an eight-digit block, an
		// underscore, a six-digit block and .jpg.
		assertTrue(saved()[0].getName().matches("COMICA_\\d{8}_\\d{6}\\.jpg"));
		Bitmap file = BitmapFactory.decodeFile(saved()[0].getPath());
		// The file is the composite: black lines over the dark band, grey in the mid band because
		// no tone is set, and a white light band, each within JPEG tolerance.
		near(BLACK, file.getPixel(15, 15));
		near(0xff808080, file.getPixel(45, 15));
		near(Color.WHITE, file.getPixel(75, 15));
		inGallery(saved()[0]);

		// saved: complete goes on without asking
		activity.findViewById(R.id.imageView_adjust_complete).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityTitle.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void saveInPanelModeReturnsTheNumberedFileAndIndex() throws Exception {
		ActivityCameraAfterAdjust activity = start(1, true);
		Dialog menu = resultMenu(activity);
		// Panel mode hides retake. Saving through the options menu sets result code 1 and returns
		// the file path and the panel index.
		assertEquals(View.GONE, menu.findViewById(R.id.LinearLayout_retake).getVisibility());
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));

		assertEquals(1, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		File file = new File(result.getStringExtra("KOMA_RESTORATION_FILE"));
		// For scene01 the expected prefix is COMICA_scene000_: the first six letters of the folder
		// name, then 00 and an underscore.
		assertTrue(file.getName().startsWith("COMICA_" + DIR.substring(0, 6) + "00_"));
		// The returned file is the only file in the save folder, and it keeps the full width of
		// 90.
		assertEquals(saved()[0], file);
		assertEquals(90, BitmapFactory.decodeFile(file.getPath()).getWidth());
		inGallery(file);
		assertEquals(0, result.getIntExtra("KOMA_RESTORATION_POS", -1));
	}

	@Test
	public void brightnessAndShadowDialogsHandTheTappedEntryToTheirListener() {
		// A plain Activity hosts both dialogs, so they need nothing from the adjust screen.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final ArrayList<Object> tapped = new ArrayList<Object>();
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tapped.add(v.getTag());
			}
		};
		// Each dialog passes the tapped child to the shared listener, which records its tag. Child
		// 3 of the brightness row and child 2 of the shadow row must yield tags 3 and 2 in that
		// order, so each entry's tag equals its position.
		Dialog brightness = new BrightnessDialog(activity, listener);
		brightness.show();
		((LinearLayout) brightness.findViewById(R.id.LinearLayout_brightness)).getChildAt(3).performClick();
		Dialog shadow = new ShadowSelectDialog(activity, listener);
		shadow.show();
		((LinearLayout) shadow.findViewById(R.id.LinearLayout_shadow)).getChildAt(2).performClick();
		assertEquals(Arrays.asList((Object) 3, 2), tapped);
	}

	@Test
	public void shareSendsTheCompositeImage() throws Exception {
		ActivityCameraAfterAdjust activity = start(0, false);
		// Share starts a chooser that wraps an image/jpeg ACTION_SEND carrying the share_text
		// string and a stream URI.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(activity.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
		// The stream URI's path is opened as a file path, so it must point straight at the written
		// JPEG. The save folder stays empty, so sharing does not count as saving.
		File file = new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
		near(BLACK, bmp.getPixel(15, 15));
		near(0xff808080, bmp.getPixel(45, 15));
		assertEquals(0, saved().length);
	}

	@Test
	public void completeAndBackAskFirstWhenNothingIsSaved() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("CONFIRM_NOSAVE", true).commit();
		ActivityCameraAfterAdjust activity = start(0, false);
		// With nothing saved and CONFIRM_NOSAVE on, complete only asks. The negative button leaves
		// the screen open with nothing started.
		activity.findViewById(R.id.imageView_adjust_complete).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		// Back asks with the confirm_nosave_back message, and the positive button finishes the
		// screen.
		activity.onBackPressed();
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.confirm_nosave_back), shadowOf(ask).getMessage().toString());
		assertFalse(activity.isFinishing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		// On a fresh screen, answering yes to complete opens ActivityTitle with
		// FLAG_ACTIVITY_CLEAR_TOP set.
		activity = start(0, false);
		activity.findViewById(R.id.imageView_adjust_complete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityTitle.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void completeInPanelModeWritesThePanelPicturesAndReopensThePanelList() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		File scene = new File(ctx.getFilesDir(), "scene/" + DIR);
		// The 45x30 thumbnail in the folder named by KOMA_ABSOLUTE_DIR_PATH sets the size of the
		// panel thumbnail that complete writes.
		writePng(new File(scene, "thumbnail_koma1.png"), Bitmap.createBitmap(45, 30, Bitmap.Config.ARGB_8888));
		ctx.getSharedPreferences("comica", Context.MODE_PRIVATE).edit().putString("KOMA_ABSOLUTE_DIR_PATH", scene.getPath()).commit();
		ActivityCameraAfterAdjust activity = start(2, true);
		activity.findViewById(R.id.imageView_adjust_complete).performClick();

		// Complete writes the full 90-wide composite to the tempk path and a 45x30 picture to the
		// tempkt path. It then reopens ActivityKomaSelect with KOMA_CREATE and finishes, without
		// asking, since CONFIRM_NOSAVE was not set.
		Bitmap tempk = BitmapFactory.decodeFile(TempImageStore.getTempkPath(ctx, DIR, 0));
		assertEquals(90, tempk.getWidth());
		near(BLACK, tempk.getPixel(15, 15));
		Bitmap tempkt = BitmapFactory.decodeFile(TempImageStore.getTempktPath(ctx, DIR, 0));
		assertEquals(45, tempkt.getWidth());
		assertEquals(30, tempkt.getHeight());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityKomaSelect.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("KOMA_CREATE", false));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void decorationOpensAndItsLayerShowsOnReturn() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		ActivityCameraAfterAdjust activity = start(1, true);
		// Opening decoration writes the tempk file and starts ActivityDecoration for a result.
		// Until that result arrives, the decoration view is empty.
		click(activity, "decoration");
		Intent deco = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ActivityDecoration.class.getName(), deco.getComponent().getClassName());
		assertTrue(new File(TempImageStore.getTempkPath(ctx, DIR, 0)).exists());
		assertNull(((ImageView) activity.findViewById(R.id.imageView_decoration)).getDrawable());

		// A 90x60 layer with one red pixel, saved as the deco temp image, appears in the
		// decoration view once an OK result is received.
		Bitmap layer = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
		layer.setPixel(5, 5, RED);
		TempImageStore.saveTempDecoImage(ctx, DIR, 0, layer);
		shadowOf(activity).receiveResult(deco, Activity.RESULT_OK, new Intent());
		assertEquals(RED, shown(activity, R.id.imageView_decoration).getPixel(5, 5));
	}
}
