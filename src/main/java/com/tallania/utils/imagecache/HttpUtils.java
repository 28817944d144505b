/*
 * Fetches an image over HTTP and decodes it straight from the stream. Any exception gives null,
 * and the connection is released in finally.
 */
package com.tallania.utils.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	// 下载图片, 失败返回null
	public static Bitmap getBitmapByUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			// decodeStream also returns null when the bytes are not a decodable image, so a null
			// result can mean either a network failure or a bad image.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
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
