/*
 * Stand-in for the appC server, the ad service that the bundled consent and ID library posts to
 * (SdkHelper.runTask: a multipart/form-data POST to <appc_server meta-data><action>). A small HTTP
 * server on this machine (127.0.0.1, a free port) that reads the posted fields and answers in the
 * XML that ResponseParser reads: get_gid issues a fresh ID, regist_cpi registers an install once
 * per ID, target and ad and answers its status. start() points the app's appc_server setting at it.
 * Used only by the launcher (StartApp) and the tests.
 */
package host.appc;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Shadows;

public class AppcServerStandIn implements HttpHandler {
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

	/** Every post received: its fields, with the action (the path) under "action". */
	public final List<Map<String, String>> posts = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** The IDs issued, in order. */
	public final List<String> issued = Collections.synchronizedList(new ArrayList<String>());
	private final Set<String> registered = Collections.synchronizedSet(new HashSet<String>());
	private final HttpServer server;

	private AppcServerStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts a server and sets the app's appc_server meta-data to its address. */
	public static AppcServerStandIn start(Application app) throws Exception {
		AppcServerStandIn standIn = new AppcServerStandIn();
		Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("appc_server", standIn.url());
		return standIn;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void close() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String action = exchange.getRequestURI().getPath().substring(1);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		int code = 200;
		StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response><action>")
				.append(action).append("</action>");
		if (!"POST".equals(exchange.getRequestMethod()) || type == null || !type.contains("boundary=")) {
			code = 400;
			reply.append("<status>0</status><status_msg>multipart POST expected</status_msg>");
		} else {
			Map<String, String> fields = parse(readAll(exchange.getRequestBody()), type.substring(type.indexOf("boundary=") + 9));
			fields.put("action", action);
			posts.add(fields);
			if (action.equals("get_gid")) {
				String gid = UUID.randomUUID().toString().replace("-", "");
				issued.add(gid);
				reply.append("<status>1</status><gid>").append(gid).append("</gid>");
			} else if (action.equals("regist_cpi")) {
				String target = fields.get("target_package");
				if (target == null || target.isEmpty()) {
					reply.append("<status>0</status><status_msg>target_package missing</status_msg>");
				} else if (registered.add(fields.get("gid") + " " + target + " " + fields.get("ad_apps_id"))) {
					reply.append("<status>1</status><status_msg>registered</status_msg>");
				} else {
					reply.append("<status>0</status><status_msg>already registered</status_msg>");
				}
			} else {
				code = 404;
				reply.append("<status>0</status><status_msg>unknown action</status_msg>");
			}
		}
		byte[] body = reply.append("</response>\n").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The fields of a multipart/form-data body: each part's name and its text. */
	static Map<String, String> parse(String body, String boundary) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int split = part.indexOf("\r\n\r\n");
			Matcher name = NAME.matcher(split < 0 ? "" : part.substring(0, split));
			if (name.find()) {
				String value = part.substring(split + 4);
				fields.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
			}
		}
		return fields;
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
