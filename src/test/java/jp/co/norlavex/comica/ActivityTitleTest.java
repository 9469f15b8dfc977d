/*
 * Robolectric tests of ActivityTitle. Each mode button stores its index as MODE in the "comica"
 * preferences and opens its screen, while an unknown tag only toasts. A second back press within
 * the window finishes the activity, and the options menu opens settings and the license page. A
 * what's-new dialog appears on every start until OK stores the version code as FIRST_BOOT.
 */
package jp.co.norlavex.comica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityTitleTest {

	/**
	 * A fresh activity on each call. Preferences written by earlier calls persist within a test,
	 * which the what's-new test relies on.
	 */
	private ActivityTitle startTitle() {
		return Robolectric.buildActivity(ActivityTitle.class).setup().get();
	}

	@Test
	public void eachTagCommitsModeAndOpensItsScreen() {
		// The array index is the MODE value expected: camera 0, single 1, multi 2, multi2 3.
		// SceneDataTest uses modes 1 to 3.
		String[] tags = { "camera", "single", "multi", "multi2" };
		Class<?>[] screens = { ActivityCameraShot.class, ActivitySceneSelect.class, ActivitySceneSelect.class, ActivitySceneSelect.class };
		for (int i = 0; i < tags.length; i++) {
			// A new activity per tag, so getNextStartedActivity sees only that tag's start.
			ActivityTitle title = startTitle();
			View button = title.getWindow().getDecorView().findViewWithTag(tags[i]);
			assertTrue(tags[i], button.performClick());
			Intent next = shadowOf(title).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(i, title.getSharedPreferences("comica", Context.MODE_PRIVATE).getInt("MODE", -1));
		}
	}

	@Test
	public void unknownTagShowsNotImplementedToast() {
		ActivityTitle title = startTitle();
		View view = new View(title);
		view.setTag("unknown");
		// Calls the click handler directly with a bare View whose tag matches no mode.
		title.onClickImg(view);
		assertEquals(title.getString(R.string.not_implemented), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(title).getNextStartedActivity());
	}

	@Test
	public void secondBackWithinTwoSecondsFinishes() {
		ActivityTitle title = startTitle();
		title.onBackPressed();
		assertFalse(title.isFinishing());
		// Waiting 2100 ms lets the first press expire past the two-second window. The next press
		// then only arms the window again, and the immediate third press finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		title.onBackPressed();
		assertFalse(title.isFinishing());
		title.onBackPressed();
		assertTrue(title.isFinishing());
	}

	@Test
	public void settingsMenuOpensTheThreePreferences() {
		ActivityTitle title = startTitle();
		title.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
		Intent next = shadowOf(title).getNextStartedActivity();
		assertEquals(ActivitySettings.class.getName(), next.getComponent().getClassName());

		PreferenceActivity settings = Robolectric.buildActivity(ActivitySettings.class, next).setup().get();
		// Exactly three preferences: the same keys the splash writes defaults for.
		assertEquals(3, settings.getPreferenceScreen().getPreferenceCount());
		for (String key : new String[] { "AUTO_SAVE_COMIC", "CONFIRM_NOSAVE", "COMICOLOR_LINK" }) {
			assertNotNull(key, settings.findPreference(key));
		}
	}

	@Test
	public void licenseMenuLoadsTheAssetPage() {
		ActivityTitle title = startTitle();
		title.onOptionsItemSelected(new RoboMenuItem(R.id.menu_about_license));
		Intent next = shadowOf(title).getNextStartedActivity();
		assertEquals(ActivityWebView.class.getName(), next.getComponent().getClassName());

		ActivityWebView web = Robolectric.buildActivity(ActivityWebView.class, next).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webView);
		assertEquals("file:///android_asset/license.html", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void whatsNewShowsUntilOkStoresVersionCode() throws Exception {
		startTitle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Dismissing without OK stores nothing, so the dialog must come back on the next start.
		dialog.dismiss();

		// Clears Robolectric's record of dialogs, so getLatestDialog reports only the next start's
		// dialog.
		ShadowDialog.reset();
		startTitle();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles so the OK handler's preference write has run before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		int versionCode = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
		assertEquals(versionCode, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("FIRST_BOOT", 0));

		ShadowDialog.reset();
		startTitle();
		// With FIRST_BOOT equal to the installed version code, no dialog is shown at all.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
