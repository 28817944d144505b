/*
 * Builds a form body from a map as k=v pairs joined by &, the format MyPost sends.
 */
package com.bravatro.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ToolsUtil {

	// 拼接请求参数 k1=v1&k2=v2, 值按UTF-8编码
	public static StringBuffer getRequestData(Map<String, String> params) {
		StringBuffer sb = new StringBuffer();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				// Null values become empty, and keys are not encoded. For example, {a="x y",
				// b=null} gives a=x+y&b=, with the pairs in the map's iteration order.
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(entry.getKey()).append("=").append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb;
	}
}
