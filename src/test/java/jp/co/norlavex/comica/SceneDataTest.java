/*
 * Tests the scene data. InitLoader.prepareScene extracts scene.zip and clears the folder only when
 * CLEAR_VERSION differs. ActivitySceneSelect lists the scene folders for each MODE. KomaRepository
 * parses info.xml into ItemKomaInfoData and lists panel thumbnails in numeric frame order.
 */
package jp.co.norlavex.comica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.GridView;

import java.io.File;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.norlavex.comica.adapter.ItemKomaInfoData;
import jp.co.norlavex.comica.adapter.KomaInfo;
import jp.co.norlavex.comica.adapter.SceneItem;
import jp.co.norlavex.comica.data.KomaRepository;

/** scene.zip as the splash extracts it, the scene lists per mode and the panels of info.xml. */
@RunWith(RobolectricTestRunner.class)
public class SceneDataTest {

	@Test
	public void extractionWritesTheTreeKeepsFilesAndClearsOnANewVersion() throws Exception {
		File scene = SceneFixture.extract();
		File school = new File(scene, "multi/mt01school");
		// Twelve entries in the extracted mt01school folder.
		assertEquals(12, school.list().length);
		assertEquals(3, new File(scene, "screentone").list().length);
		assertEquals(300, BitmapFactory.decodeFile(new File(school, "background.png").getPath()).getWidth());
		SharedPreferences prefs = SceneFixture.app().getSharedPreferences("comica", Context.MODE_PRIVATE);
		// CLEAR_VERSION records the version that was extracted. It matches the version the splash
		// shows.
		assertEquals("1.0.0", prefs.getString("CLEAR_VERSION", null));

		// the same version again: a file on disk is kept even when it differs, a missing one comes back
		File info = new File(school, "info.xml");
		// The packaged size is kept to prove that a later clear brings back the original file.
		long size = info.length();
		try (FileWriter out = new FileWriter(info)) {
			out.write("kept");
		}
		File guide = new File(school, "guide01.png");
		assertTrue(guide.delete());
		// Same CLEAR_VERSION: existing files are skipped, so info.xml stays 4 bytes ("kept") while
		// the deleted guide01.png is written again.
		new InitLoader(SceneFixture.app()).prepareScene();
		assertEquals(4, info.length());
		assertTrue(guide.isFile());

		// a new version clears the scene folder before extracting
		prefs.edit().putString("CLEAR_VERSION", "0.9").commit();
		File stale = new File(scene, "single/stale.png");
		assertTrue(stale.createNewFile());
		new InitLoader(SceneFixture.app()).prepareScene();
		assertFalse(stale.exists());
		// After the clear, info.xml is back to its packaged size and the version is recorded
		// again.
		assertEquals(size, info.length());
		assertEquals("1.0.0", prefs.getString("CLEAR_VERSION", null));
	}

	@Test
	public void eachModeListsItsScenesAndAPickOpensThePanelList() throws Exception {
		File scene = SceneFixture.extract();
		String[][] expected = { { "single/sg01park", "single/sg02room" }, { "multi/mt01school" }, { "multi2/mu01street" } };
		// MODE 1 is single, 2 is multi, 3 is multi2. Mode 0 (camera) never opens scene selection.
		for (int mode = 1; mode <= 3; mode++) {
			SharedPreferences prefs = SceneFixture.app().getSharedPreferences("comica", Context.MODE_PRIVATE);
			prefs.edit().putInt("MODE", mode).commit();
			ActivitySceneSelect select = Robolectric.buildActivity(ActivitySceneSelect.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			GridView grid = (GridView) select.findViewById(R.id.gridView_scene);
			Set<String> titles = new HashSet<String>();
			for (int i = 0; i < grid.getCount(); i++) {
				// getDirPath is absolute, so it is compared with File paths built under the scene
				// root.
				titles.add(((SceneItem) grid.getItemAtPosition(i)).getDirPath());
			}
			Set<String> folders = new HashSet<String>();
			for (String folder : expected[mode - 1]) {
				folders.add(new File(scene, folder).getPath());
			}
			// Compared as sets, so grid order is not checked.
			assertEquals(folders, titles);
			// the grid shows the scene's thumbnail (a blue block)
			assertEquals(0xff3d85c6, SceneFixture.pixel(grid.getChildAt(0), R.id.imageView_scene));

			grid.performItemClick(grid.getChildAt(0), 0, 0);
			Intent next = shadowOf(select).getNextStartedActivity();
			assertEquals(ActivityKomaSelect.class.getName(), next.getComponent().getClassName());
			// Picking a scene stores its absolute path under KOMA_ABSOLUTE_DIR_PATH in the
			// "comica" preferences.
			assertEquals(((SceneItem) grid.getItemAtPosition(0)).getDirPath(), prefs.getString("KOMA_ABSOLUTE_DIR_PATH", null));
		}
	}

	@Test
	public void infoXmlGivesEachPanelsPlaceLayersAndClipping() throws Exception {
		File scene = SceneFixture.extract();
		String school = new File(scene, "multi/mt01school").getPath();
		// Panels come back in info.xml order: index 1 is the second panel.
		List<ItemKomaInfoData> panels = KomaRepository.getInstance().parseKomaInfo(school);
		assertEquals(3, panels.size());
		ItemKomaInfoData second = panels.get(1);
		assertEquals(10, second.getLeft());
		assertEquals(140, second.getTop());
		assertEquals(135, second.getWidth());
		assertEquals(250, second.getHeight());
		assertTrue(second.getReverse());
		// Layer paths are resolved against the scene folder.
		assertEquals(school + "/kouka02.png", second.getPath());
		assertEquals(school + "/guide02.png", second.getGuidePath());
		assertFalse(panels.get(0).getReverse());
		// the third panel has no effect picture
		assertNull(panels.get(2).getPath());
		assertEquals(155, panels.get(2).getLeft());

		// a folder without info.xml has no panels
		assertTrue(KomaRepository.getInstance().parseKomaInfo(new File(scene, "screentone").getPath()).isEmpty());

		// each read closes info.xml
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 30; i++) {
			KomaRepository.getInstance().parseKomaInfo(school);
		}
		assertTrue(new File("/proc/self/fd").list().length - open < 10);
	}

	@Test
	public void panelThumbnailsComeInFrameOrder() throws Exception {
		// Frame numbers without zero padding, so plain string order would give 1, 10, 2.
		File scene = new File(SceneFixture.extract(), "single/unpadded");
		scene.mkdirs();
		// Files are created out of order, so directory listing order alone cannot pass the check.
		for (int frame : new int[] {10, 2, 1}) {
			new File(scene, "thumbnail_koma" + frame + ".png").createNewFile();
		}
		List<KomaInfo> panels = KomaRepository.getInstance().listKomaThumbnails(scene.getPath());
		assertEquals(3, panels.size());
		// Numeric order: 1, 2, then 10.
		assertTrue(panels.get(0).getImagePath().endsWith("thumbnail_koma1.png"));
		assertTrue(panels.get(1).getImagePath().endsWith("thumbnail_koma2.png"));
		assertTrue(panels.get(2).getImagePath().endsWith("thumbnail_koma10.png"));
	}
}
