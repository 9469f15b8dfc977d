/*
 * Starts IdService under Robolectric against a server from AppcServerStandIn that records what is
 * posted and which IDs it issues. Because the search and the fetch run on other threads, storedGid
 * polls the preferences while running main-looper work. The three tests cover an ID fetched from
 * the server, an ID answered by another app's receiver without any post, and a service that stops
 * at once when an ID is already stored.
 */
package jp.co.galvetia.appc.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import host.appc.AppcServerStandIn;
import jp.co.galvetia.appc.sdk.android.gid.AppConfig;
import jp.co.galvetia.appc.sdk.android.service.IdService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences config = app.getSharedPreferences("appC_config", Context.MODE_PRIVATE);
	private AppcServerStandIn server;

	@Before
	public void startServer() throws Exception {
		// A fresh server per test, so the issued and posts lists start empty.
		server = AppcServerStandIn.start(app);
	}

	@After
	public void stopServer() {
		server.close();
	}

	/** Runs posted work until an ID is stored (the search and fetch run on their own threads). */
	private String storedGid() throws InterruptedException {
		// At most 200 rounds of 50 ms, about ten seconds. Idling the main looper delivers the
		// ordered broadcast's final receiver, which the waiting search thread depends on.
		for (int i = 0; i < 200 && !config.contains("gid"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return config.getString("gid", null);
	}

	private IdService start() {
		// Start flags 0 and start id 1.
		return Robolectric.buildService(IdService.class).create().startCommand(0, 1).get();
	}

	@Test
	public void withNoOtherAppAnsweringFetchesIdFromServerAndStoresIt() throws Exception {
		IdService service = start();
		String gid = storedGid();
		assertEquals(1, server.issued.size());
		assertEquals(server.issued.get(0), gid);
		assertEquals("1", config.getString("status", null));
		Map<String, String> post = server.posts.get(0);
		assertEquals("get_gid", post.get("action"));
		assertEquals(app.getPackageName(), post.get("media_pn"));
		// The service does not stop itself after a fetch.
		assertFalse(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void idAnsweredByAnotherAppIsKeptWithoutServer() throws Exception {
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The answer goes into the ordered broadcast's shared result extras;
				// getResultExtras(true) makes the Bundle when there is none.
				getResultExtras(true).putStringArrayList("gid_search_result", new ArrayList<String>(Arrays.asList("other-app-id")));
			}
		}, new IntentFilter(AppConfig.gidSearchAction), Context.RECEIVER_EXPORTED);
		start();
		assertEquals("other-app-id", storedGid());
		assertEquals("1", config.getString("status", null));
		// An ID from another app means nothing was posted.
		assertTrue(server.posts.isEmpty());
	}

	@Test
	public void withStoredIdStopsAtOnce() throws Exception {
		config.edit().putString("gid", "kept").commit();
		IdService service = start();
		// With an ID stored, the service stops itself within onStartCommand.
		assertTrue(shadowOf(service).isStoppedBySelf());
		// The pause and idle give any work started in the background time to post, so the empty
		// check below means something.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("kept", config.getString("gid", null));
		assertTrue(server.posts.isEmpty());
	}
}
