/*
 * Helpers that set up the scene tests' shared state and read it back. extract() registers
 * MediaStoreStandIn, runs InitLoader.prepareScene and clears KomaRepository's cached scene lists.
 * choose() calls extract() and then stores the scene folder and mode in the "comica" preferences,
 * so every choose() extracts again. picture() writes a solid bitmap for one panel through
 * TempImageStore. galleryRows(), pixel() and assertColour() let tests check what the app wrote or
 * showed.
 */
package jp.co.norlavex.comica;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.media.MediaStoreStandIn;
import jp.co.norlavex.comica.data.KomaRepository;

/** Set-up shared by the scene tests: the host's gallery, the extracted scenes, panel pictures. */
final class SceneFixture {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Registers the host's gallery and extracts scene.zip as the splash does; returns files/scene. */
	static File extract() throws Exception {
		// galleryRows() reads whatever this provider holds, so its count only means something
		// after extract() or choose() has run in the same test.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStoreStandIn.AUTHORITY);
		new InitLoader(app()).prepareScene();
		// The repository caches scene lists for the process; an earlier test's lists point at its own files folder.
		for (String name : new String[] { "singleScenes", "multiScenes", "multi2Scenes" }) {
			// The names must match KomaRepository's declared fields; after a rename,
			// getDeclaredField throws NoSuchFieldException and every test that extracts fails.
			Field field = KomaRepository.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(KomaRepository.getInstance(), null);
		}
		// The path is built, not checked: it is returned even if prepareScene wrote nothing there.
		return new File(app().getFilesDir(), "scene");
	}

	/** Chooses a scene as the scene list does; returns its folder. */
	static String choose(String mode, String scene) throws Exception {
		// For example, choose("multi", "k1") gives <filesDir>/scene/multi/k1 as an absolute path.
		String dir = new File(extract(), mode + File.separator + scene).getAbsolutePath();
		// MODE is 1 for "single", 2 for "multi" and 3 for any other string, "multi2" included.
		// commit() writes synchronously, so an activity built right after this call reads the new
		// values.
		app().getSharedPreferences("comica", Context.MODE_PRIVATE).edit()
				.putString("KOMA_ABSOLUTE_DIR_PATH", dir)
				.putInt("MODE", mode.equals("single") ? 1 : mode.equals("multi") ? 2 : 3).commit();
		return dir;
	}

	/**
	 * Every pixel of the 400x300 ARGB bitmap has the one colour, so the centre pixel that pixel()
	 * samples equals it before any JPEG loss.
	 */
	static Bitmap solid(int colour) {
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		return bitmap;
	}

	/** Gives panel i of the chosen scene a picture the way the adjust screen keeps it (with the shot when asked). */
	static void picture(String scene, int i, int colour, boolean shot) throws Exception {
		Bitmap bitmap = solid(colour);
		// saveTempImage runs only when a shot is asked for; the two calls below it always run,
		// with the same bitmap.
		if (shot) {
			TempImageStore.saveTempImage(app(), scene, i, bitmap);
		}
		TempImageStore.saveTempkImage(app(), scene, i, bitmap);
		TempImageStore.saveTempktImage(app(), scene, i, bitmap);
	}

	static int galleryRows() {
		// With null projection, selection and sort order, every row of the images table counts.
		// The cursor is closed before the count is returned.
		Cursor cursor = app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		int rows = cursor.getCount();
		cursor.close();
		return rows;
	}

	static int pixel(View row, int imageId) {
		// The ImageView's drawable must be a BitmapDrawable; any other kind throws
		// ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) row.findViewById(imageId)).getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** JPEG keeps colours only roughly. */
	static void assertColour(String what, int expected, int actual) {
		// Each colour channel may differ by at most 12, and alpha is ignored. Expected 0xFF0000FF
		// against actual 0xFF0A0AF5 differs by 10, 10 and 10 and passes; actual 0xFF1000FF differs
		// by 16 in red and fails.
		boolean near = Math.abs(Color.red(expected) - Color.red(actual)) <= 12
				&& Math.abs(Color.green(expected) - Color.green(actual)) <= 12
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) <= 12;
		assertTrue(what + ": expected " + Integer.toHexString(expected) + " got " + Integer.toHexString(actual), near);
	}
}
