/*
 * Tests ActivityViewer on a blue temp picture stored for panel 1 of mt01school. The picture is
 * fitted to the view width once the window has focus. The save menu writes one gallery row and,
 * for a panel, returns the numbered file and the panel position. The share menu sends a separate
 * copy through a chooser.
 */
package jp.co.norlavex.comica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The viewer: fits the picture, saves it numbered for a panel and plain otherwise, shares it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityViewerTest {

	/**
	 * The flag decides whether KOMA_INDEX and KOMA_DIR_NAME are set. Without them, the viewer
	 * saves plainly and returns no restoration file.
	 */
	private ActivityViewer open(boolean panel) throws Exception {
		SceneFixture.extract();
		// Extracts the scene first, then stores the picture as panel 1's temp image. The returned
		// path is handed to the viewer as IMAGE_PATH.
		String path = TempImageStore.saveTempkImage(SceneFixture.app(), "mt01school", 1, SceneFixture.solid(0xff0000cc));
		Intent intent = new Intent(SceneFixture.app(), ActivityViewer.class).putExtra("IMAGE_PATH", path);
		if (panel) {
			intent.putExtra("KOMA_INDEX", 1).putExtra("KOMA_DIR_NAME", "mt01school");
		}
		// the viewer fits the picture once its window has focus, which the host gives a shown window
		ActivityViewer viewer = Robolectric.buildActivity(ActivityViewer.class, intent).setup().windowFocusChanged(true).get();
		shadowOf(Looper.getMainLooper()).idle();
		return viewer;
	}

	@Test
	public void fitsAndSavesAPanelsPictureNumbered() throws Exception {
		ActivityViewer viewer = open(true);
		ImageView image = (ImageView) viewer.findViewById(R.id.imageView_preview);
		Drawable fitted = image.getDrawable();
		// 400x300 fitted to the view's width
		assertEquals(image.getWidth(), fitted.getIntrinsicWidth(), 1);
		// The height keeps the 4:3 ratio of the source. For example, a 320-pixel-wide view gives
		// 240, with a tolerance of one pixel for rounding.
		assertEquals(image.getWidth() * 3 / 4, fitted.getIntrinsicHeight(), 1);

		assertTrue(shadowOf(viewer).clickMenuItem(R.id.menu_save));
		assertEquals(1, SceneFixture.galleryRows());
		Intent result = shadowOf(viewer).getResultIntent();
		// Result code 1 is RESULT_FIRST_USER, not RESULT_OK (-1).
		assertEquals(1, shadowOf(viewer).getResultCode());
		File saved = new File(result.getStringExtra("KOMA_RESTORATION_FILE"));
		// "COMICA_" plus "mt01sc" (the first six characters of the folder) plus "01" for panel 1,
		// then the date and time of the save.
		assertTrue(saved.getName(), saved.getName().matches("COMICA_mt01sc01_\\d{8}_\\d{6}\\.jpg") && saved.isFile());
		// The returned position is the KOMA_INDEX the viewer was opened with.
		assertEquals(1, result.getIntExtra("KOMA_RESTORATION_POS", -1));
	}

	@Test
	public void savesAPagePlainAndSharesACopy() throws Exception {
		ActivityViewer viewer = open(false);
		assertTrue(shadowOf(viewer).clickMenuItem(R.id.menu_save));
		assertEquals(1, SceneFixture.galleryRows());
		// A page save has no panel, so no restoration file comes back.
		assertNull(shadowOf(viewer).getResultIntent().getStringExtra("KOMA_RESTORATION_FILE"));
		// Plain saves land in the ComiCa folder under external storage, named COMICA_ plus date
		// and time only.
		File[] gallery = new File(Environment.getExternalStorageDirectory(), "ComiCa").listFiles();
		assertEquals(1, gallery.length);
		assertTrue(gallery[0].getName(), gallery[0].getName().matches("COMICA_\\d{8}_\\d{6}\\.jpg"));

		assertTrue(shadowOf(viewer).clickMenuItem(R.id.menu_share));
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(shared.getName().endsWith("_share.jpg") && shared.isFile());
		// The shared copy lives outside the gallery folder and adds no gallery row.
		assertFalse(shared.getParentFile().equals(gallery[0].getParentFile()));
		assertEquals(1, SceneFixture.galleryRows());
	}
}
