package com.synotor.app.wisdomcheck.tools.LoadFile;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Sends a picture and form fields as one multipart/form-data POST to the address given to the
 * constructor. Blocking: run it off the main thread.
 */
public class UploadFile {

	private static final String CRLF = "\r\n";

	private final String url;

	public UploadFile(String url) {
		this.url = url;
	}

	/**
	 * Posts every entry of params as a text field, then data as the file field "file" named
	 * fileName. Returns true when the server accepts it (HTTP 2xx and no {"success":false} reply),
	 * false otherwise; never null. A connection failure is thrown as IOException.
	 */
	public Boolean defaultUploadMethod(byte[] data, String fileName, Map params) throws IOException {
		// A new random value per request, so the separator is unlikely to occur in the file bytes.
		// Each part starts with "--" plus this value.
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(60 * 1000);
			conn.setReadTimeout(60 * 1000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Object o : params.entrySet()) {
					Map.Entry entry = (Map.Entry) o;
					Object value = entry.getValue();
					out.write(("--" + boundary + CRLF
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + CRLF
							+ "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
							+ (value == null ? "" : value.toString()) + CRLF).getBytes("UTF-8"));
				}
			}
			out.write(("--" + boundary + CRLF
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"" + CRLF
					+ "Content-Type: " + contentType(fileName) + CRLF + CRLF).getBytes("UTF-8"));
			if (data != null) {
				out.write(data);
			}
			// The CRLF ends the file data, and the trailing "--" marks the last part.
			out.write((CRLF + "--" + boundary + "--" + CRLF).getBytes("UTF-8"));
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			// Any non-2xx status returns false without reading the body.
			if (code < 200 || code >= 300) {
				return false;
			}
			String reply = read(conn.getInputStream());
			try {
				JSONObject jo = new JSONObject(reply);
				// A JSON reply without a "success" key counts as accepted.
				return jo.optBoolean("success", true);
			} catch (JSONException e) {
				// Not a JSON reply: the HTTP status alone tells the result.
				return true;
			}
		} finally {
			conn.disconnect();
		}
	}

	private static String contentType(String fileName) {
		// Matched case-insensitively, so "A.JPG" gives image/jpeg. A null name gives
		// application/octet-stream.
		String name = fileName == null ? "" : fileName.toLowerCase();
		if (name.endsWith(".png")) {
			return "image/png";
		} else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (name.endsWith(".gif")) {
			return "image/gif";
		}
		return "application/octet-stream";
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		// The reply is decoded as UTF-8 whatever the headers say.
		return bos.toString("UTF-8");
	}
}
