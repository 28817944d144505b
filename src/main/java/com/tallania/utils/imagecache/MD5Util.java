/*
 * Returns the lowercase hex MD5 of a string's UTF-8 bytes. It serves as the cache file name for
 * image URLs.
 */
package com.tallania.utils.imagecache;

import java.security.MessageDigest;

public class MD5Util {

	// 字符串的MD5值(小写十六进制)
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// OR-ing with 0x100 forces three hex digits, and substring(1) keeps the last two.
				// Byte 0x0a gives "10a", which becomes "0a".
				sb.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
