package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's server (the hosts api.example, api.newsfeed.example, api.demo.example),
 * reached through the JVM proxy settings http.proxyHost/http.proxyPort. It answers every request
 * from data.json (loaded at start into {@link #data}, which also keeps registrations and logins),
 * filtering, sorting and paging per request. Files are read from stubs/server/ under the working
 * directory.
 */
public class ApiServer {
	private static final File DIR = new File("stubs/server");
	private static final String NEWS_KEYS = "id,title,type,img,url";
	private static final String MATCH_KEYS = "id,title,Item_title,match_date,pic1,pic2,score1,score2,status,team1,team2,url";

	public static JSONObject data;
	private static HttpServer server;
	private static byte[] pic;

	/** Starts the server once, on a free port of 127.0.0.1, and returns that port. */
	public static synchronized int start() {
		if (server == null) {
			try {
				data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), "UTF-8"));
				pic = Files.readAllBytes(new File(DIR, "pic.png").toPath());
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					// requests come through a proxy: the URI is absolute, the host is ignored
					String path = ex.getRequestURI().getPath();
					Map<String, String> q = params(ex.getRequestURI().getRawQuery());
					if ("POST".equals(ex.getRequestMethod())) {
						q.putAll(params(new String(ex.getRequestBody().readAllBytes(), "UTF-8")));
					}
					String type = "application/json; charset=utf-8";
					byte[] body;
					if (path.startsWith("/img/")) {
						type = "image/png";
						body = pic;
					} else if (path.startsWith("/download/")) {
						type = "application/vnd.android.package-archive";
						body = zip();
					} else {
						String s;
						try {
							s = answer(path, q);
						} catch (JSONException e) {
							throw new IOException(e);
						}
						body = s == null ? null : s.getBytes("UTF-8");
					}
					if (body == null) {
						ex.sendResponseHeaders(404, -1);
					} else {
						ex.getResponseHeaders().set("Content-Type", type);
						ex.sendResponseHeaders(200, body.length);
						ex.getResponseBody().write(body);
					}
					ex.close();
				}
			});
			server.start();
		}
		return server.getAddress().getPort();
	}

	/** The JSON text for a request, null when there is no such path or title (404). */
	private static synchronized String answer(String path, Map<String, String> q) throws JSONException {
		if ("/pingPang/newInterface".equals(path)) {
			if (Integer.parseInt(q.get("versionCode")) >= data.getInt("version")) {
				return "0";
			}
			return ok().put("json", new JSONObject().put("FilePath", "http://api.example/download/glorypp.apk")).toString();
		}
		JSONObject r = null;
		if ("/user/login".equals(path)) {
			r = login(q);
		} else if ("/user/register".equals(path)) {
			r = register(q);
		} else if ("/pingPang/entry".equals(path)) {
			r = entry(q.get("type"), q.get("title"), q);
		}
		return r == null ? null : r.toString();
	}

	private static JSONObject entry(String type, String title, Map<String, String> q) throws JSONException {
		if ("news".equals(type)) {
			return news(title, Integer.parseInt(q.get("count")), Integer.parseInt(q.get("page")));
		} else if ("match".equals(type) && "match01".equals(title)) {
			return matches(q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 3, q.get("date"));
		} else if ("match".equals(type) && "match02".equals(title)) {
			JSONArray items = new JSONArray();
			for (JSONObject e : sort(list("events"), "date", true)) {
				items.put(pick(e, "id,name,md5,pic,size,date,url"));
			}
			return ok().put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("items", items);
		} else if ("match".equals(type) && "match03".equals(title)) {
			// 按年分组，年内按日期
			TreeMap<String, JSONArray> years = new TreeMap<String, JSONArray>();
			for (JSONObject e : sort(list("schedule"), "date", false)) {
				group(years, e.getString("date").substring(0, 4)).put(pick(e, "id,date,title,place,during"));
			}
			return ok().put("items", new JSONObject(years));
		} else if ("hero".equals(type) && ("world".equals(title) || "ranking".equals(title))) {
			TreeSet<String> periods = new TreeSet<String>(Collections.<String>reverseOrder());
			for (JSONObject s : list("stars")) {
				JSONObject scores = s.getJSONObject("scores").optJSONObject(title);
				if (scores != null) {
					for (Iterator<String> it = scores.keys(); it.hasNext();) {
						periods.add(it.next());
					}
				}
			}
			JSONObject json = new JSONObject();
			for (String period : periods) {
				JSONObject cats = new JSONObject();
				for (int k = 1; k <= 4; k++) {
					cats.put(String.valueOf(k), rank(title, period, String.valueOf(k)));
				}
				json.put(period, cats);
			}
			return ok().put("json", json);
		} else if ("hero".equals(type) && "list".equals(title)) {
			return ok().put("time", q.get("date")).put("json", rank(q.get("ctype"), q.get("date"), q.get("key")));
		} else if ("hero".equals(type) && "detail".equals(title)) {
			JSONArray json = new JSONArray();
			for (JSONObject p : list("posts")) {
				if (p.getString("star").equals(q.get("id"))) {
					json.put(pick(p, "id,post_title,post_type,pic"));
				}
			}
			return ok().put("json", json);
		} else if ("comment".equals(type) && "comment".equals(title)) {
			String postid = new JSONObject(q.get("json")).getString("postid");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : list("comments")) {
				if (c.getString("postid").equals(postid)) {
					JSONObject o = pick(c, "content,time,uid");
					found.add(o.put("username", user("uid", o.getString("uid")).getString("username")));
				}
			}
			sort(found, "time", true);
			return ok().put("json", page(found, Integer.parseInt(q.get("count")), Integer.parseInt(q.get("page"))));
		}
		return null;
	}

	/** Page of the news of one category, newest first, plus the carousel news. */
	private static JSONObject news(String category, int count, int page) throws JSONException {
		List<JSONObject> items = new ArrayList<JSONObject>();
		List<JSONObject> recommends = new ArrayList<JSONObject>();
		for (JSONObject n : sort(list("news"), "date", true)) {
			if (n.getString("category").equals(category)) {
				items.add(newsItem(n));
			}
			if (n.getBoolean("recommend")) {
				recommends.add(newsItem(n));
			}
		}
		if (!Arrays.asList("hot", "match", "figure", "nearby").contains(category)) {
			return null;
		}
		return ok().put("items", page(items, count, page)).put("recommends", new JSONArray(recommends));
	}

	private static JSONObject newsItem(JSONObject n) throws JSONException {
		int comments = 0;
		for (JSONObject c : list("comments")) {
			if (c.getString("postid").equals(n.getString("id"))) {
				comments++;
			}
		}
		return pick(n, NEWS_KEYS).put("comment", String.valueOf(comments));
	}

	/** Matches grouped by day, newest day first, at most limit days, only days before date. */
	private static JSONObject matches(int limit, String date) throws JSONException {
		TreeMap<String, JSONArray> days = new TreeMap<String, JSONArray>(Collections.<String>reverseOrder());
		for (JSONObject m : sort(list("matches"), "match_date", false)) {
			String day = m.getString("match_date").substring(0, 10);
			if (date == null || day.compareTo(date) < 0) {
				group(days, day).put(pick(m, MATCH_KEYS).put("date", day));
			}
		}
		JSONObject items = new JSONObject();
		for (String day : days.keySet()) {
			if (items.length() == limit) {
				break;
			}
			items.put(day, days.get(day));
		}
		return ok().put("items", items.length() == 0 ? new JSONArray() : items);
	}

	/** Stars of category key in period of ranking ctype, highest score first. */
	private static JSONArray rank(String ctype, String period, String key) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject s : list("stars")) {
			JSONObject scores = s.getJSONObject("scores").optJSONObject(ctype);
			if (s.getString("category").equals(key) && scores != null && scores.has(period)) {
				found.add(pick(s, "id,name,country,flag,pic").put("score", scores.getInt(period)));
			}
		}
		sort(found, "score", true);
		JSONArray json = new JSONArray();
		for (JSONObject o : found) {
			json.put(o.put("score", String.valueOf(o.getInt("score"))));
		}
		return json;
	}

	private static JSONObject login(Map<String, String> q) throws JSONException {
		JSONObject u = user("username", q.get("username"));
		if (u == null) {
			return state("-1");
		} else if (!u.getString("password").equals(q.get("password"))) {
			return state("-2");
		}
		u.put("token", UUID.randomUUID().toString().replace("-", ""));
		return new JSONObject().put("state", String.valueOf(u.getInt("uid"))).put("token", u.getString("token"));
	}

	private static JSONObject register(Map<String, String> q) throws JSONException {
		String name = q.get("username");
		String email = q.get("email");
		if (!name.matches("[A-Za-z0-9_\u4e00-\u9fa5]{3,15}")) {
			return state("-1");
		}
		JSONArray words = data.getJSONArray("bannedWords");
		for (int i = 0; i < words.length(); i++) {
			if (name.toLowerCase().contains(words.getString(i).toLowerCase())) {
				return state("-2");
			}
		}
		if (user("username", name) != null) {
			return state("-3");
		} else if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			return state("-4");
		}
		String domain = email.substring(email.indexOf('@') + 1).toLowerCase();
		JSONArray domains = data.getJSONArray("bannedEmailDomains");
		for (int i = 0; i < domains.length(); i++) {
			if (domain.equals(domains.getString(i))) {
				return state("-5");
			}
		}
		if (user("email", email) != null) {
			return state("-6");
		}
		int uid = 0;
		for (JSONObject u : list("users")) {
			uid = Math.max(uid, u.getInt("uid"));
		}
		uid++;
		String token = UUID.randomUUID().toString().replace("-", "");
		data.getJSONArray("users").put(new JSONObject().put("uid", uid).put("username", name).put("password", q.get("password"))
				.put("email", email).put("img", q.get("fileImg")).put("token", token));
		return new JSONObject().put("state", String.valueOf(uid)).put("token", token);
	}

	/** The user whose field equals value (ignoring case), or null. */
	private static JSONObject user(String field, String value) throws JSONException {
		for (JSONObject u : list("users")) {
			if (u.getString(field).equalsIgnoreCase(value)) {
				return u;
			}
		}
		return null;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("state", "1");
	}

	private static JSONObject state(String state) throws JSONException {
		return new JSONObject().put("state", state).put("token", "");
	}

	private static List<JSONObject> list(String key) throws JSONException {
		JSONArray a = data.getJSONArray(key);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	/** A copy of the comma-separated keys of o, each as a string. */
	private static JSONObject pick(JSONObject o, String keys) throws JSONException {
		JSONObject r = new JSONObject();
		for (String k : keys.split(",")) {
			r.put(k, o.getString(k));
		}
		return r;
	}

	private static List<JSONObject> sort(List<JSONObject> l, final String field, final boolean desc) {
		Collections.sort(l, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				Object x = a.opt(field);
				Object y = b.opt(field);
				int c = x instanceof Number ? Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue())
						: x.toString().compareTo(y.toString());
				return desc ? -c : c;
			}
		});
		return l;
	}

	/** Page (from 1) of count items; past the end an empty array. */
	private static JSONArray page(List<JSONObject> l, int count, int page) {
		int from = Math.min((page - 1) * count, l.size());
		return new JSONArray(l.subList(from, Math.min(from + count, l.size())));
	}

	private static JSONArray group(TreeMap<String, JSONArray> groups, String key) {
		if (!groups.containsKey(key)) {
			groups.put(key, new JSONArray());
		}
		return groups.get(key);
	}

	/** Form or query parameters; the comment request's json= value is raw JSON, not encoded. */
	private static Map<String, String> params(String s) throws UnsupportedEncodingException {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null && s.length() > 0) {
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				String v = i < 0 ? "" : kv.substring(i + 1);
				m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), v.startsWith("{") ? v : URLDecoder.decode(v, "UTF-8"));
			}
		}
		return m;
	}

	/** The update package: a zip holding one entry. */
	private static byte[] zip() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		zip.write(("<manifest package=\"com.bravatro.glorypp\" android:versionCode=\"" + data.opt("version") + "\"/>\n").getBytes("UTF-8"));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}
}
