/*
 * A blocking form POST. It writes the params string as UTF-8 with a form content type, then reads
 * the whole reply as UTF-8. Unlike MyGet_1, it throws IOException instead of returning null,
 * including for error statuses, where getInputStream throws.
 */
package com.bravatro.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyPost {

	// POST表单参数, 返回服务器的内容
	public static String readContentFromPost(String params, String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// Method and doOutput must be set before getOutputStream sends the request.
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			// params is sent exactly as given, so it must already be URL-encoded, as
			// ToolsUtil.getRequestData produces.
			out.write(params.getBytes("UTF-8"));
			out.flush();
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
