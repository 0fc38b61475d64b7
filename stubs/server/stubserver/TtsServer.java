// Stand-in for the app's server (http://location-server.example:12380/TTS), which can't be had
// here. It loads drivers, waybills, notices, finished orders, requested logs and the update info
// from stubs/server-data.json, keeps them in memory, and computes every answer from that state.
// Answers are JSON, URL-encoded as UTF-8 (the app URL-decodes every answer before parsing it).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TtsServer {
	public static final int PORT = 12380;
	public static final String DATA_FILE = "stubs/server-data.json";
	private static final String TIMED_OUT = "登录超时，请重新登录";
	private static final int PAGE = 5;
	// Sign types 0, 2, 1, 3 are the steps at places 0, 1, 2, 3 of a waybill's STATUS.
	private static final int[] STEP_OF_SIGN_TYPE = { 0, 2, 1, 3 };

	private static TtsServer running;
	private final HttpServer http;
	private JSONObject data;
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** Uploaded files by the path the server gave them. */
	public final Map<String, byte[]> uploads = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
	/** Every request line that reached the server, newest last. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** When set, answers write their quotes as &quot; entities, as a server that escapes them would. */
	public volatile boolean quotesAsEntities;
	private volatile CountDownLatch held;
	private volatile boolean heldTooLong;

	/** Starts the server once per JVM, with its state loaded anew from the data file. */
	public static synchronized TtsServer start() throws IOException, JSONException {
		if (running == null) {
			running = new TtsServer();
		}
		running.reset();
		return running;
	}

	/** Stops the server: the app then finds no server at all. */
	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running = null;
		}
	}

	private TtsServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		http.createContext("/TTS/", this::handle);
		http.start();
	}

	public synchronized void reset() throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)),
				StandardCharsets.UTF_8));
		sessions.clear();
		uploads.clear();
		requests.clear();
		quotesAsEntities = false;
		if (held != null) {
			release();
		}
	}

	/** Holds every answer until release(), as a slow network would (ten seconds at most). */
	public void hold() {
		heldTooLong = false;
		held = new CountDownLatch(1);
	}

	/** Lets the held answers go; true when one of them had to wait out the ten seconds. */
	public boolean release() {
		held.countDown();
		held = null;
		return heldTooLong;
	}

	/** The server's state, for a test to read or to set up. */
	public synchronized JSONObject data() {
		return data;
	}

	/** The waybill (open or finished) with this loading note, or null. */
	public synchronized JSONObject order(String loadingNote) throws JSONException {
		for (String list : new String[] { "orders", "finished" }) {
			JSONArray orders = data.getJSONArray(list);
			for (int i = 0; i < orders.length(); i++) {
				if (orders.getJSONObject(i).getString("LOADINGNOTE").equals(loadingNote)) {
					return orders.getJSONObject(i);
				}
			}
		}
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		CountDownLatch latch = held;
		try {
			if (latch != null && !latch.await(10, TimeUnit.SECONDS)) {
				heldTooLong = true;
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		byte[] body = readAll(ex.getRequestBody());
		String path = ex.getRequestURI().getPath().substring("/TTS/".length());
		Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), q, files);
		} else if ("POST".equals(ex.getRequestMethod())) {
			q.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
		}
		byte[] answer;
		int status = 200;
		synchronized (this) {
			requests.add(path + " " + q);
			try {
				if (path.equals("mobile.do")) {
					answer = encode(mobile(q));
				} else if (path.equals("uploadFile.do")) {
					answer = encode(upload(q, files));
				} else if (path.equals("location.do")) {
					answer = encode(location(q));
				} else if (path.equals("update.json")) {
					answer = updateInfo().toString().getBytes(StandardCharsets.UTF_8);
				} else if (path.equals(data.getJSONObject("update").getString("package"))) {
					answer = data.getJSONObject("update").getString("packageContent")
							.getBytes(StandardCharsets.UTF_8);
				} else {
					status = 404;
					answer = new byte[0];
				}
			} catch (JSONException e) {
				status = 500;
				answer = e.toString().getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		OutputStream out = ex.getResponseBody();
		out.write(answer);
		out.close();
	}

	private JSONObject updateInfo() throws JSONException {
		JSONObject update = data.getJSONObject("update");
		return new JSONObject().put("version", update.getString("version"))
				.put("description", update.getString("description"))
				.put("status", update.getString("status"))
				.put("url", "http://location-server.example:" + PORT + "/TTS/" + update.getString("package"));
	}

	private JSONObject mobile(Map<String, String> q) throws JSONException {
		String type = q.get("type");
		if ("checkLogin".equals(type)) {
			return checkLogin(q);
		}
		JSONObject driver = driver(q.get("tel"));
		if (driver == null || q.get("loginStr") == null || !q.get("loginStr").equals(sessions.get(q.get("tel")))) {
			return refuse(TIMED_OUT);
		}
		String id = driver.getString("driverID");
		if ("changePsw".equals(type)) {
			if (!driver.getString("psw").equals(q.get("psw"))) {
				return refuse("旧密码不正确");
			}
			driver.put("psw", q.get("pswNew"));
			return ok().put("msg", "密码修改成功");
		} else if ("myOrder".equals(type)) {
			return myOrder(id);
		} else if ("sign".equals(type)) {
			return sign(id, q);
		} else if ("newOrder".equals(type) || "finishOrderInfo".equals(type)) {
			JSONObject order = byId(type.equals("newOrder") ? "orders" : "finished", q.get("id"), id);
			if (order == null) {
				return refuse("运单不存在");
			}
			return header(order).put("dataList", order.getJSONArray("products"));
		} else if ("orders".equals(type)) {
			JSONObject order = byId("orders", q.get("id"), id);
			if (order == null || !"0".equals(order.getString("ISNEWORDER"))) {
				return refuse("该运单不能接单");
			}
			order.put("ISNEWORDER", "1").put("PICKDATE", q.get("pickDate")).put("PICKTIME", q.get("pickTime"));
			return ok().put("msg", "接单成功");
		} else if ("myOrderPaidInfoQuery".equals(type)) {
			JSONObject order = mine(q.get("LoadingNote"), id);
			if (order == null) {
				return refuse("运单不存在");
			}
			return header(order).put("dataList", order.getJSONArray("products"));
		} else if ("picUpload".equals(type)) {
			JSONObject order = mine(q.get("LoadingNote"), id);
			if (order == null || !uploads.containsKey(q.get("path"))) {
				return refuse("图片不存在");
			}
			order.append("pictures", new JSONObject().put("path", q.get("path")).put("signType", q.get("signType")));
			return ok().put("msg", "上传成功");
		} else if ("notice".equals(type)) {
			return page(data.getJSONArray("notices"), null, q.get("num"));
		} else if ("noticeInfo".equals(type)) {
			JSONObject notice = byId("notices", q.get("id"), null);
			if (notice == null) {
				return refuse("公告不存在");
			}
			return ok().put("dataList", new JSONArray().put(notice));
		} else if ("finishOrder".equals(type)) {
			return page(data.getJSONArray("finished"), id, q.get("num"));
		} else if ("applyServer".equals(type)) {
			JSONArray logs = data.getJSONObject("requestedLogs").optJSONArray(q.get("tel"));
			if (logs == null || logs.length() == 0) {
				return refuse("没有需要上传的日志");
			}
			StringBuilder names = new StringBuilder();
			for (int i = 0; i < logs.length(); i++) {
				names.append(i == 0 ? "" : ",").append(logs.getString(i));
			}
			return ok().put("logString", names.toString());
		}
		return refuse("未知请求");
	}

	private JSONObject checkLogin(Map<String, String> q) throws JSONException {
		JSONObject driver = driver(q.get("tel"));
		if (driver == null || !driver.getString("psw").equals(q.get("psw"))) {
			return refuse("手机号或密码错误");
		}
		String loginStr = UUID.randomUUID().toString().replace("-", "");
		sessions.put(q.get("tel"), loginStr);
		return ok().put("loginStr", loginStr).put("driverID", driver.getString("driverID"))
				.put("driverName", driver.getString("driverName"));
	}

	private JSONObject myOrder(String driverId) throws JSONException {
		JSONArray list = new JSONArray(), status = new JSONArray();
		JSONArray orders = data.getJSONArray("orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.getJSONObject(i);
			if (!o.getString("driverID").equals(driverId)) {
				continue;
			}
			list.put(new JSONObject().put("ID", o.get("ID")).put("ISNEWORDER", o.get("ISNEWORDER"))
					.put("LOADINGNOTE", o.get("LOADINGNOTE")).put("SOURCEADDR", o.get("SOURCEADDR"))
					.put("CUSTOMERADDR", o.get("CUSTOMERADDR")));
			if ("1".equals(o.getString("ISNEWORDER"))) {
				status.put(new JSONObject().put("LOADINGNOTE", o.get("LOADINGNOTE")).put("STATUS", o.get("STATUS")));
			}
		}
		return ok().put("dataList", list).put("orderStatusList", status);
	}

	private JSONObject sign(String driverId, Map<String, String> q) throws JSONException {
		JSONObject order = mine(q.get("LoadingNote"), driverId);
		int signType = Integer.parseInt(q.get("signType"));
		if (order == null || !"1".equals(order.optString("ISNEWORDER")) || signType < 0 || signType > 3) {
			return refuse("运单不存在或未接单");
		}
		String[] steps = order.getString("STATUS").split(",");
		int step = STEP_OF_SIGN_TYPE[signType];
		if (!"0".equals(steps[step])) {
			return refuse("此步骤已提交过");
		}
		if (step > 0 && "0".equals(steps[step - 1])) {
			return refuse("请先完成上一步骤");
		}
		steps[step] = "1";
		order.put("STATUS", String.join(",", steps));
		order.append("signs", new JSONObject().put("signType", signType).put("lat", q.get("lat"))
				.put("lng", q.get("lng")).put("day", q.get("day")));
		if (step == 3) {// 收货完成：运单转入已完成
			JSONArray orders = data.getJSONArray("orders");
			for (int i = 0; i < orders.length(); i++) {
				if (orders.getJSONObject(i) == order) {
					orders.remove(i);
					break;
				}
			}
			data.getJSONArray("finished").put(order);
		}
		return ok().put("msg", "提交成功");
	}

	private JSONObject upload(Map<String, String> q, Map<String, byte[]> files) throws JSONException {
		if (!files.containsKey("file") || driver(q.get("tel")) == null) {
			return refuse("上传失败");
		}
		String name = q.get("file.name");
		String path = ("log".equals(q.get("signType")) ? "/log/" : "/pic/") + (uploads.size() + 1) + "_" + name;
		uploads.put(path, files.get("file"));
		if ("log".equals(q.get("signType"))) {
			JSONArray logs = data.getJSONObject("requestedLogs").optJSONArray(q.get("tel"));
			for (int i = 0; logs != null && i < logs.length(); i++) {
				if (logs.getString(i).equals(name)) {
					logs.remove(i);
					break;
				}
			}
		}
		return ok().put("path", path);
	}

	private JSONObject location(Map<String, String> q) throws JSONException {
		String s = q.get("locationStr");
		if (s == null || !s.startsWith("|#|") || !s.endsWith("|*|")) {
			return refuse("格式错误");
		}
		data.getJSONArray("positions").put(new JSONObject(s.substring(3, s.length() - 3)));
		return ok();
	}

	private JSONObject page(JSONArray all, String driverId, String num) throws JSONException {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			if (driverId == null || driverId.equals(all.getJSONObject(i).optString("driverID"))) {
				mine.add(all.getJSONObject(i));
			}
		}
		JSONArray list = new JSONArray();
		int from = (Integer.parseInt(num) - 1) * PAGE;
		for (int i = Math.max(from, 0); i < Math.min(from + PAGE, mine.size()); i++) {
			list.put(mine.get(i));
		}
		return ok().put("dataList", list);
	}

	private static JSONObject header(JSONObject order) throws JSONException {
		JSONObject head = ok();
		for (java.util.Iterator<String> keys = order.keys(); keys.hasNext();) {
			String key = keys.next();
			if (order.get(key) instanceof String) {
				head.put(key, order.get(key));
			}
		}
		return head;
	}

	private JSONObject driver(String tel) throws JSONException {
		return byKey("drivers", "tel", tel, null);
	}

	private JSONObject byId(String list, String id, String driverId) throws JSONException {
		return byKey(list, "ID", id, driverId);
	}

	private JSONObject mine(String loadingNote, String driverId) throws JSONException {
		return byKey("orders", "LOADINGNOTE", loadingNote, driverId);
	}

	private JSONObject byKey(String list, String key, String value, String driverId) throws JSONException {
		JSONArray all = data.getJSONArray(list);
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			if (o.optString(key).equals(value)
					&& (driverId == null || driverId.equals(o.optString("driverID")))) {
				return o;
			}
		}
		return null;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("result", "true");
	}

	private static JSONObject refuse(String msg) throws JSONException {
		return new JSONObject().put("result", "false").put("msg", msg);
	}

	private byte[] encode(JSONObject answer) throws IOException {
		String text = quotesAsEntities ? answer.toString().replace("\"", "&quot;") : answer.toString();
		return URLEncoder.encode(text, "utf-8").getBytes(StandardCharsets.US_ASCII);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	private static Map<String, String> parseQuery(String query) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null) {
			return map;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "utf-8"),
						URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
			}
		}
		return map;
	}

	// Fields go into q; a file part's bytes go into files, and its file name into q as NAME.name.
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> q,
			Map<String, byte[]> files) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
			String name = attribute(head, "name");
			String fileName = attribute(head, "filename");
			if (name == null) {
				continue;
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (fileName != null) {
				files.put(name, bytes);
				q.put(name + ".name", new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else {
				q.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String head, String name) {
		int at = head.indexOf(" " + name + "=\"");
		if (at < 0) {
			return null;
		}
		int from = at + name.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}
}
