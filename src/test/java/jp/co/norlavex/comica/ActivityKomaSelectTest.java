/*
 * Robolectric tests of ActivityKomaSelect on the extracted "multi/mt01school" scene. Each test
 * chooses the scene and seeds panel pictures through SceneFixture, then builds the activity. It
 * then drives the ListView rows, the row menu dialog and the intents the activity starts. The
 * numbers asserted come from the scene's info.xml, which SceneDataTest reads directly: three
 * panels, the third with left edge 155, on a page 300 pixels wide.
 */
package jp.co.norlavex.comica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.norlavex.comica.adapter.ItemKomaInfoData;

/** The panel list of a scene: its rows, the koma menu, the restoration list and the finished page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityKomaSelectTest {
	/**
	 * Scene folder name, used as the directory under "multi" and as the source of the gallery file
	 * prefix.
	 */
	static final String SCHOOL = "mt01school";
	/**
	 * Opaque colours painted into panel pictures, so that row or page pixels can be traced back to
	 * the panel they came from.
	 */
	static final int RED = 0xffcc0000;
	static final int GREEN = 0xff00aa00;
	static final int BLUE = 0xff0000cc;

	/**
	 * Runs the full create/start/resume setup, then drains the main looper so that work queued
	 * during startup has run before any view is read.
	 */
	private ActivityKomaSelect start() {
		ActivityKomaSelect select = Robolectric.buildActivity(ActivityKomaSelect.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return select;
	}

	/**
	 * Idles first so that queued list layout has run, because getChildAt only sees laid-out
	 * children. The index matches the panel index only while the list is unscrolled.
	 */
	private static View row(ActivityKomaSelect select, int i) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((ListView) select.findViewById(R.id.listView_koma)).getChildAt(i);
	}

	/**
	 * Goes through performItemClick so that the activity's item listener gets the same view,
	 * position and id that a real tap would give.
	 */
	private static void openRow(ActivityKomaSelect select, int i) {
		ListView list = (ListView) select.findViewById(R.id.listView_koma);
		list.performItemClick(row(select, i), i, list.getItemIdAtPosition(i));
	}

	@Test
	public void rowsShowEachPanelWithItsPictureAndSavedLayers() throws Exception {
		// Panel 0 gets a RED picture with the flag false. Panel 1 gets only a GREEN gallery save
		// numbered 1. Panel 2 has nothing.
		SceneFixture.choose("multi", SCHOOL);
		SceneFixture.picture(SCHOOL, 0, RED, false);
		ImageSaver.saveToGalleryNumbered(SceneFixture.app().getContentResolver(), SceneFixture.solid(GREEN), SCHOOL, 1);
		ActivityKomaSelect select = start();

		assertEquals(3, ((ListView) select.findViewById(R.id.listView_koma)).getCount());
		ImageView frame = (ImageView) row(select, 1).findViewById(R.id.imageView_koma);
		assertEquals(175, frame.getDrawable().getIntrinsicWidth());
		SceneFixture.assertColour("panel 1's picture", RED, SceneFixture.pixel(row(select, 0), R.id.imageView_koma_user));
		// Panel 1 has a saved layer but no current picture, so its user image is a BitmapDrawable
		// holding a null bitmap, not a missing drawable.
		assertNull(((BitmapDrawable) ((ImageView) row(select, 1).findViewById(R.id.imageView_koma_user)).getDrawable()).getBitmap());
		// Only panel 1 has a gallery save, so only its restoration button shows.
		int[] restoration = { View.INVISIBLE, View.VISIBLE, View.INVISIBLE };
		for (int i = 0; i < 3; i++) {
			assertEquals(restoration[i], row(select, i).findViewById(R.id.button_restoration).getVisibility());
		}
		// Disabled here, where panels 1 and 2 lack pictures. The last test shows it enabled once
		// all three panels have one.
		assertFalse(select.findViewById(R.id.imageView_into_comic).isEnabled());

		// a panel without a picture opens the camera on it
		openRow(select, 2);
		Intent camera = shadowOf(select).getNextStartedActivity();
		assertEquals(ActivityCameraShot.class.getName(), camera.getComponent().getClassName());
		assertEquals(2, camera.getIntExtra("KOMA_INDEX", -1));
		// The panel's layout data travels as a Parcelable. 155 is panel 2's left edge from
		// info.xml.
		assertEquals(155, ((ItemKomaInfoData) camera.getParcelableExtra("KOMA_INFO")).getLeft());
	}

	@Test
	public void komaMenuRetakesReadjustsViewsAndSaves() throws Exception {
		SceneFixture.choose("multi", SCHOOL);
		// Panel 0 is seeded with the flag true and panel 1 with false. That difference decides
		// whether the menu shows "readjust", as the end of this test checks.
		SceneFixture.picture(SCHOOL, 0, RED, true);
		SceneFixture.picture(SCHOOL, 1, GREEN, false);
		ActivityKomaSelect select = start();

		// Button tags in the row menu. Each pass reopens the menu, because any click dismisses it.
		String[] tags = { "retake", "readjust", "viewer" };
		Class<?>[] screens = { ActivityCameraShot.class, ActivityCameraAfterAdjust.class, ActivityViewer.class };
		IntentForResult[] started = new IntentForResult[3];
		for (int i = 0; i < tags.length; i++) {
			openRow(select, 0);
			Dialog menu = ShadowDialog.getLatestDialog();
			menu.getWindow().getDecorView().findViewWithTag(tags[i]).performClick();
			assertFalse(menu.isShowing());
			started[i] = shadowOf(select).getNextStartedActivityForResult();
			assertEquals(screens[i].getName(), started[i].intent.getComponent().getClassName());
			assertEquals(0, started[i].intent.getIntExtra("KOMA_INDEX", -1));
			assertEquals(SCHOOL, started[i].intent.getStringExtra("KOMA_DIR_NAME"));
		}
		assertTrue(started[1].intent.getBooleanExtra("FROM_KOMA_VIEW", false));
		// Readjust and viewer results come back under request codes 4 and 3. Restoration uses 2,
		// as the next test shows.
		assertEquals(4, started[1].requestCode);
		assertEquals(3, started[2].requestCode);
		// The viewer is pointed at panel 0's temp file from TempImageStore. The save entry and the
		// broken-file case below use the same file.
		assertEquals(TempImageStore.getTempkPath(select, SCHOOL, 0), started[2].intent.getStringExtra("IMAGE_PATH"));

		// save: the panel's picture goes to the gallery and becomes a layer to restore
		openRow(select, 0);
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("save").performClick();
		assertEquals(1, SceneFixture.galleryRows());
		assertEquals(View.VISIBLE, row(select, 0).findViewById(R.id.button_restoration).getVisibility());

		// a panel picture that cannot be read: the error shows and the panel stays as it was
		try (FileWriter broken = new FileWriter(TempImageStore.getTempkPath(select, SCHOOL, 0))) {
			broken.write("not a picture");
		}
		openRow(select, 0);
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("save").performClick();
		assertEquals(select.getString(R.string.save_image_error), ShadowToast.getTextOfLatestToast());
		// Still one row, so a failed decode added nothing to the gallery.
		assertEquals(1, SceneFixture.galleryRows());

		// without the shot there is nothing to readjust
		openRow(select, 1);
		// GONE rather than INVISIBLE, so the entry takes no space. Panel 1 was seeded with the
		// flag false.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("readjust").getVisibility());
	}

	@Test
	public void restorationListPutsAPickedSavedPictureBackIntoThePanel() throws Exception {
		SceneFixture.choose("multi", SCHOOL);
		// The returned path is kept to compare with the file the restoration list hands back.
		String saved = ImageSaver.saveToGalleryNumbered(SceneFixture.app().getContentResolver(), SceneFixture.solid(RED), SCHOOL, 1);
		SceneFixture.picture(SCHOOL, 1, GREEN, false);
		// a saved file that the media store does not list is still offered
		try (FileWriter unlisted = new FileWriter(new File(new File(saved).getParent(), "COMICA_" + SCHOOL.substring(0, 6) + "01_zz.jpg"))) {
			unlisted.write("x");
		}
		ActivityKomaSelect select = start();

		assertTrue(row(select, 1).findViewById(R.id.button_restoration).performClick());
		IntentForResult open = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(2, open.requestCode);
		ActivityRestorationList restoration = Robolectric.buildActivity(ActivityRestorationList.class, open.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) restoration.findViewById(R.id.listView_restoration);
		// Two entries: the media-store save and the unlisted file.
		assertEquals(2, list.getCount());
		// Row 0 must be the real save, because its thumbnail decodes to RED and the unlisted file
		// holds no image.
		View item = list.getChildAt(0);
		SceneFixture.assertColour("thumbnail", RED, SceneFixture.pixel(item, R.id.imageView_restoration_thmbnail));
		assertTrue(((TextView) item.findViewById(R.id.textView_restoration_timestamp)).getText().toString()
				.matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));

		// Picking a row finishes the list and returns the chosen file's path.
		list.performItemClick(item, 0, 0);
		assertTrue(restoration.isFinishing());
		Intent result = shadowOf(restoration).getResultIntent();
		assertEquals(saved, result.getStringExtra("KOMA_RESTORATION_FILE"));
		// Robolectric does not pass the result between separately built activities, so it is fed
		// to ActivityKomaSelect's onActivityResult by hand.
		shadowOf(select).receiveResult(open.intent, shadowOf(restoration).getResultCode(), result);
		SceneFixture.assertColour("restored picture", RED, SceneFixture.pixel(row(select, 1), R.id.imageView_koma_user));
	}

	@Test
	public void intoComicComposesThePageSavesItOnceAndOpensTheViewer() throws Exception {
		SceneFixture.choose("multi", SCHOOL);
		// AUTO_SAVE_COMIC on, so composing the page also writes it to the gallery.
		PreferenceManager.getDefaultSharedPreferences(SceneFixture.app()).edit().putBoolean("AUTO_SAVE_COMIC", true).commit();
		int[] colours = { RED, GREEN, BLUE };
		for (int i = 0; i < 3; i++) {
			SceneFixture.picture(SCHOOL, i, colours[i], false);
		}
		ActivityKomaSelect select = start();
		View intoComic = select.findViewById(R.id.imageView_into_comic);
		assertTrue(intoComic.isEnabled());

		// Runs twice. The gallery count stays 1 after the second run, which proves the same page
		// is saved only once.
		for (int run = 0; run < 2; run++) {
			intoComic.performClick();
			// StartApp.settle yields the viewer intent. By then the latest dialog must no longer
			// be showing.
			Intent viewer = StartApp.settle(select);
			assertEquals(ActivityViewer.class.getName(), viewer.getComponent().getClassName());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			Bitmap page = BitmapFactory.decodeFile(viewer.getStringExtra("IMAGE_PATH"));
			assertEquals(300, page.getWidth());
			int paper = 0xffd9ead3;
			SceneFixture.assertColour("background", paper, page.getPixel(5, 5));
			SceneFixture.assertColour("panel 1", RED, page.getPixel(145, 60));
			// Panel 2's window spans x 10 to 145 and y 140 to 390, so (80, 200) lies inside it.
			// Panel 3 starts at x 155, so (222, 200) lies inside panel 3.
			SceneFixture.assertColour("panel 2", GREEN, page.getPixel(80, 200));
			SceneFixture.assertColour("panel 3", BLUE, page.getPixel(222, 200));
			// panel 2's picture is wider than its window and clipped to it
			SceneFixture.assertColour("between panels 2 and 3", paper, page.getPixel(150, 300));
			// Panel 1's effect layer is drawn over its picture.
			SceneFixture.assertColour("panel 1's effect", 0xffff9900, page.getPixel(45, 125));
			// The balloon layer is drawn last, over the panels.
			SceneFixture.assertColour("foreground balloon", 0xffffffff, page.getPixel(230, 45));
			assertEquals(1, SceneFixture.galleryRows());
		}
	}
}
