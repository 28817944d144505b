/*
 * A blocking HTTP GET helper. It returns the body decoded as UTF-8, or null for any non-200 status
 * or any exception. The connection is released in finally on every path. Android forbids network
 * I/O on the main thread, so callers must run it elsewhere.
 */
package com.bravatro.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyGet_1 {

	// GET请求, 成功(200)返回内容, 否则返回null
	public static String getResult(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// Checked before reading, so error replies come back as null rather than as content.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The bytes are collected first and decoded once, so multi-byte UTF-8 characters split
			// across reads stay intact.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
