/*
 * Checks that ActivitySplash keeps an existing AUTO_SAVE_COMIC value while writing defaults for
 * the absent CONFIRM_NOSAVE (false) and COMICOLOR_LINK (true). It also checks the version label,
 * then that the splash hands over to ActivityTitle and finishes.
 */
package jp.co.norlavex.comica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

	@Test
	public void writesAbsentDefaultsShowsVersionAndEndsOnTitle() throws Exception {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Pre-set to false, the opposite of what the assert's fallback would give, so a default
		// that overwrote it would fail the check.
		sp.edit().putBoolean("AUTO_SAVE_COMIC", false).commit();

		ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();

		// Each fallback is the opposite of the expected value, so a key the splash never wrote
		// fails its assert.
		assertFalse(sp.getBoolean("AUTO_SAVE_COMIC", true));
		assertFalse(sp.getBoolean("CONFIRM_NOSAVE", true));
		assertTrue(sp.getBoolean("COMICOLOR_LINK", false));
		TextView version = (TextView) splash.findViewById(R.id.textView_version);
		assertEquals("Version 1.0.0", version.getText().toString());

		Intent next = StartApp.settle(splash);
		assertNotNull(next);
		assertEquals(ActivityTitle.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
