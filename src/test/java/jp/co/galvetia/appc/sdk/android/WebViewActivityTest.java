/*
 * Drives WebViewActivity under Robolectric against a server started before each test and closed
 * after it. Setup opens a detail page from intent extras and takes the WebView it shows. The tests
 * then check four things: the URL the WebView loaded, the JavaScript bridge, the CPI registration
 * sent both to the server and to the local database, and which links the WebViewClient keeps
 * inside the page. The server has to be running before the activity is built, because the loaded
 * URL is expected to begin with server.url().
 */
package jp.co.galvetia.appc.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import host.appc.AppcServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	private AppcServerStandIn server;
	private WebViewActivity page;
	private WebView web;

	@Before
	public void openDetailPage() throws Exception {
		server = AppcServerStandIn.start(RuntimeEnvironment.getApplication());
		page = Robolectric.buildActivity(WebViewActivity.class, new Intent()
				.putExtra("type", "detail").putExtra("pr_type", "2").putExtra("ad_apps_id", "42")).setup().get();
		// The WebView is taken as the first child of the content frame, so this cast holds only
		// while the activity sets the WebView directly as its content view.
		web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	@After
	public void stopServer() {
		server.close();
	}

	@Test
	public void loadsPageFromServerSettingAndRegistersCpiAtServerAndDatabase() throws Exception {
		// The expected URL is built from the extras: ad_apps_id 42 becomes the PrDetail path
		// segment, and pr_type 2 becomes the last query parameter, after media_pn and version.
		assertEquals(server.url() + "PrDetail/42/?media_pn=jp.co.norlavex.comica&version=2.2&pr_type=2",
				shadowOf(web).getLastLoadedUrl());
		assertSame(page, shadowOf(web).getJavascriptInterface("SDK"));

		page.registCpiByStaffReview("jp.co.norlavex.comica", "jp.example.game");
		// The post arrives off the main thread, so this polls up to 100 times at 50 ms, about five
		// seconds. If nothing has arrived by then, get(0) throws.
		for (int i = 0; i < 100 && server.posts.isEmpty(); i++) {
			Thread.sleep(50);
		}
		Map<String, String> post = server.posts.get(0);
		assertEquals("regist_cpi", post.get("action"));
		assertEquals("jp.co.norlavex.comica", post.get("target_package"));
		assertEquals("jp.example.game", post.get("redirect_url"));
		assertEquals("42", post.get("ad_apps_id"));
		assertEquals("2", post.get("pr_type"));

		// Exactly one row is expected, holding the target package and a positive time value.
		SQLiteDatabase db = new AppcDatabaseHelper(page).getReadableDatabase();
		Cursor rows = db.rawQuery("select package, nowtime from appc_regist_cpi", null);
		assertTrue(rows.moveToFirst());
		assertEquals("jp.co.norlavex.comica", rows.getString(0));
		assertTrue(rows.getLong(1) > 0);
		assertFalse(rows.moveToNext());
		rows.close();
		db.close();
	}

	@Test
	public void onlyServerLinksStayInThePageAndUnhandledLinksDoNothing() {
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A link under the server's URL returns false, so the WebView loads it itself and no
		// activity is started.
		assertFalse(client.shouldOverrideUrlLoading(web, server.url() + "PrDetail/7/"));
		assertNull(shadowOf(page).getNextStartedActivity());
		// Other schemes and hosts return true and leave the page as ACTION_VIEW intents that carry
		// the link as their data.
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=jp.example.game"));
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("market://details?id=jp.example.game"), view.getData());
		assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/game/"));
		assertEquals(Uri.parse("https://example.com/game/"), shadowOf(page).getNextStartedActivity().getData());

		// With activity checking on, starting an intent that nothing resolves throws. The call
		// still returns true and the page stays open, so the client handles that failure itself.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(web, "nohandler://details"));
		assertFalse(page.isFinishing());
	}
}
