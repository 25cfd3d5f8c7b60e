/*
 * HTTP helpers over HttpURLConnection. With no body the request is a GET; with a body it is a POST
 * of that body as UTF-8 JSON. Either way the whole response is read and decoded as UTF-8. Any
 * failure inside request becomes null, including a timeout or an error status that makes
 * getInputStream throw.
 */
package com.telrivik.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

public class HttpClients {

	public static HttpClients getInstance() {
		// Each call makes a new instance, and instances share no state.
		return new HttpClients();
	}

	// the host's address, or null when it can't be resolved
	public String getIP(String host) {
		try {
			return InetAddress.getByName(host).getHostAddress();
		} catch (Exception e) {
			return null;
		}
	}

	// the answer's body, or null when nothing answers
	public String get(String url) {
		return request(url, null);
	}

	// the answer's body, or "" when nothing answers
	public String sendPost(String url, String body) {
		String result = request(url, body);
		return result == null ? "" : result;
	}

	private String request(String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// A connect may wait up to 5 s, and each read up to 10 s.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			if (body != null) {
				// Setting doOutput turns the request into a POST.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The loop ends when read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				data.write(buffer, 0, n);
			}
			in.close();
			return data.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
