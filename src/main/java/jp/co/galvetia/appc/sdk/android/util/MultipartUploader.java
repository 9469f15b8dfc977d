/*
 * Posts two NameValuePair lists as a multipart/form-data body to a URL and returns the response
 * text. send opens the connection, writes the body through writeMultipart and reads the reply
 * through readResponse. Any failure yields "" rather than an exception. params must be non-null,
 * while extraParams may be null.
 */
package jp.co.galvetia.appc.sdk.android.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;

public class MultipartUploader {
	public static final Logger log = new Logger("AppC-HTTTPMULTIUTIL");

	private Context context;
	private String url;
	private List extraParams;
	private List params;
	private final String boundary = "----------V2ymHFg03ehbqgZCaKO6jy";

	public MultipartUploader(Context context, String url, List params,
			List extraParams) {
		this.url = url;
		this.context = context;
		this.params = params;
		this.extraParams = extraParams;
	}

	/**
	 * Re-joins the body line by line with "\n", so the result always ends in a newline when
	 * non-empty; a read error leaves null, which send maps to "".
	 */
	private String readResponse(InputStream inputStream) {
		BufferedReader bufferedReader = null;

		String result = null;
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			result = sb.toString();
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) {
		} finally {
			try {
				inputStream.close();
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
			}
		}

		return result;
	}

	/**
	 * Returns false for every name, so every pair goes into the text parts and finalMap stays
	 * empty.
	 */
	private boolean shouldEncode(String name) {
		return false;
	}

	private String encodeValue(String key, String value) {
		return Digests.sign(value);
	}

	/**
	 * Each pair becomes one text part followed by a boundary line. For params [a=1] the buffer
	 * holds "--B\r\n", then "Content-Disposition: form-data; name=\"a\"\r\nContent-Type:
	 * text/plain\r\n\r\n1\r\n--B\r\n", where B is the boundary.
	 */
	private void writeMultipart(OutputStream outputStream, boolean isReTry)
			throws IOException {
		int size = 0;
		int i = 0;
		String key = "";
		String value = "";
		HashMap<String, String> finalMap = new HashMap<String, String>();
		// write param
		StringBuffer dataBuffer = new StringBuffer();
		dataBuffer.append("--").append(boundary).append("\r\n");
		size = params.size();
		for (i = 0; i < size; i++) {
			NameValuePair pair = (NameValuePair) params.get(i);
			key = pair.getName();
			value = pair.getValue();
			if (shouldEncode(key) && isReTry) {
				value = encodeValue(key, value);
				finalMap.put(key, value);
			} else {
				dataBuffer
						.append("Content-Disposition: form-data; name=\"")
						.append(key).append("\"\r\n")
						.append("Content-Type: text/plain\r\n")
						.append("\r\n").append(value).append("\r\n")
						.append("--").append(boundary).append("\r\n");
			}
		}

		// write extra param string
		if (extraParams != null) {
			size = extraParams.size();
			for (i = 0; i < size; i++) {
				NameValuePair pair = (NameValuePair) extraParams.get(i);
				key = pair.getName();
				value = pair.getValue();
				if (shouldEncode(key) && isReTry) {
					value = encodeValue(key, value);
					finalMap.put(key, value);
				} else {
					dataBuffer
							.append("Content-Disposition: form-data; name=\"")
							.append(key).append("\"\r\n")
							.append("Content-Type: text/plain\r\n")
							.append("\r\n").append(value).append("\r\n")
							.append("--").append(boundary).append("\r\n");
				}
			}

		}
		// All text parts go out in one write, encoded with the platform default charset.
		outputStream.write(dataBuffer.toString().getBytes());

		// write extra param file
		if (isReTry) {
			StringBuffer reTryDataBuffer = new StringBuffer("");

			StringBuffer headerReTryDataBuffer = new StringBuffer("");
			Set<Map.Entry<String, String>> entrySet = finalMap.entrySet();
			for (Map.Entry<String, String> entry : entrySet) {
				String entryKey = entry.getKey();
				String entryValue = entry.getValue();
				reTryDataBuffer.append(entryKey + "=" + entryValue + "&");

				headerReTryDataBuffer.append(
						"Content-Disposition: form-data; name=\"")
						.append(entryKey).append("\"\r\n")
						.append("Content-Type: applicaton/octet-stream\r\n")
						.append("\r\n");

				outputStream
						.write(headerReTryDataBuffer.toString().getBytes());
				outputStream.write(reTryDataBuffer.toString().getBytes());
				outputStream
						.write("\r\n------------V2ymHFg03ehbqgZCaKO6jy\r\n"
								.getBytes());
			}

		}
		// write end
		outputStream
				.write("\r\n------------V2ymHFg03ehbqgZCaKO6jy--\r\n"
						.getBytes());
	}

	/**
	 * isReTry is passed straight to writeMultipart; the result is the response text, or "" on any
	 * exception or a null read.
	 */
	public String send(boolean isReTry) {
		String result = null;
		URL httpUrl = null;
		HttpURLConnection conn = null;
		try {
			httpUrl = new URL(url);
			conn = (HttpURLConnection) httpUrl.openConnection();
			// open connection
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);
			// Only the connect wait is limited, to 10000 ms (10 s); no read timeout is set, so
			// reading the reply can wait indefinitely.
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.connect();

			OutputStream out = conn.getOutputStream();
			writeMultipart(out, isReTry);

			// read response
			InputStream in = conn.getInputStream();

			result = readResponse(in);
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Disconnect runs on success and failure alike, so the connection is released even
			// when writing or reading throws.
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}
		}
		return (result != null) ? result : "";
	}

}
