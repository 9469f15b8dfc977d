/*
 * Checks both ends of an exchange with the server. ResponseParser reads fixed XML, whole and cut
 * short, and MultipartUploader posts to a server from AppcServerStandIn that records the fields it
 * receives.
 */
package jp.co.galvetia.appc.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import host.appc.AppcServerStandIn;
import jp.co.galvetia.appc.sdk.android.util.MultipartUploader;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two ends of a post to the appC server: MultipartUploader's body and ResponseParser's reading of the reply. */
@RunWith(RobolectricTestRunner.class)
public class ServerExchangeTest {
	/**
	 * Left unclosed on purpose: one test closes it and another cuts it mid-app. The first app has
	 * ad_apps_id and the second redirect_url.
	 */
	private static final String REPLY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response><status>1</status>"
			+ "<gid>abc123</gid><list_title>おすすめ</list_title><apps>"
			+ "<app><app_id>1</app_id><app_name>One</app_name><ad_apps_id>11</ad_apps_id></app>"
			+ "<app><app_id>2</app_id><app_name>Two</app_name><redirect_url>http://127.0.0.1/2</redirect_url></app>";

	@Test
	public void parserReadsValuesAndApps() {
		ResponseParser parser = new ResponseParser(RuntimeEnvironment.getApplication());
		// parse returns the apps, two here, while getValues holds the top-level fields.
		assertEquals(2, parser.parse(REPLY + "</apps></response>").size());
		assertEquals("1", parser.getValues().get("status"));
		assertEquals("abc123", parser.getValues().get("gid"));
		assertEquals("おすすめ", parser.getValues().get("list_title"));
	}

	@Test
	public void cutReplyKeepsAppsReadBeforeTheBreak() {
		ResponseParser parser = new ResponseParser(RuntimeEnvironment.getApplication());
		// Cutting before the second app_name leaves one whole app, and the values read before the
		// break are still there.
		assertEquals(1, parser.parse(REPLY.substring(0, REPLY.lastIndexOf("<app_name>"))).size());
		assertEquals("abc123", parser.getValues().get("gid"));
		// An empty reply gives no apps and does not throw.
		assertEquals(0, parser.parse("").size());
	}

	@Test
	public void uploaderBodyCarriesEveryParameter() throws Exception {
		AppcServerStandIn server = AppcServerStandIn.start(RuntimeEnvironment.getApplication());
		try {
			String reply = new MultipartUploader(RuntimeEnvironment.getApplication(), server.url() + "regist_cpi",
					new ArrayList(Arrays.asList(new BasicNameValuePair("target_package", "jp.example.game"),
							new BasicNameValuePair("pr_type", "2"), new BasicNameValuePair("note", "二行\r\nの値"))),
					new ArrayList(Arrays.asList(new BasicNameValuePair("media_pn", "jp.co.norlavex.comica")))).send(false);
			assertTrue(reply, reply.contains("<status>1</status>"));
			Map<String, String> post = server.posts.get(0);
			assertEquals("jp.example.game", post.get("target_package"));
			assertEquals("2", post.get("pr_type"));
			assertEquals("二行\r\nの値", post.get("note"));
			assertEquals("jp.co.norlavex.comica", post.get("media_pn"));
			// Five fields, one more than the four given, so the count also pins down the set with
			// nothing repeated.
			assertEquals(5, post.size());
		} finally {
			server.close();
		}
		// Once the server is closed, send returns an empty string instead of throwing, even with
		// null extra parameters.
		assertEquals("", new MultipartUploader(RuntimeEnvironment.getApplication(), server.url() + "get_gid",
				new ArrayList(), null).send(false));
	}
}
