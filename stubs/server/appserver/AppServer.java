/*
 * Stand-in for the app's backend server (www.appserver.example), which can't be had here.
 * JDK HttpServer on 127.0.0.1; all state in memory, seeded from stubs/server/data.json; every answer is
 * computed from that state and the request. Each area of the app registers its endpoints from its own class.
 */
package appserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class AppServer {

	/** One endpoint: answers a JSONObject (JSON), a String (HTML) or a byte[] (PNG). */
	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	/** A request's parameters, from the query string and the form body. */
	public static class Req {
		public final Map<String, String> params = new HashMap<>();

		/** The parameter's value, or null when it was not sent. */
		public String param(String name) {
			return params.get(name);
		}
	}

	private final HttpServer http;
	private final Map<String, Handler> routes = new HashMap<>();
	/** The whole state: one array per kind of record, as in data.json. */
	public final JSONObject data;

	private AppServer(int port) throws IOException, JSONException {
		data = new JSONObject(Files.readString(Path.of("stubs/server/data.json"), StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		route("platform/system/sysFile/getFileById.html", req -> png(req.param("fileId")));
		route("scoremall/front/tgoodsfile/getGoodsFileById.html", req -> png(req.param("fileId")));
		StartApi.register(this);
		MallApi.register(this);
		InvestApi.register(this);
		TradingApi.register(this);
		AccountApi.register(this);
	}

	/** Starts a server on 127.0.0.1; port 0 takes any free port. */
	public static AppServer start(int port) throws IOException, JSONException {
		AppServer s = new AppServer(port);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	// ---- answers

	public static JSONObject ok(Object result) throws JSONException {
		return new JSONObject().put("code", 1).put("msg", "").put("result", result == null ? new JSONObject() : result);
	}

	public static JSONObject code(int code, String msg) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	// ---- state

	public JSONArray list(String name) throws JSONException {
		if (!data.has(name)) {
			data.put(name, new JSONArray());
		}
		return data.getJSONArray(name);
	}

	/** The first record of the list whose key has this value (compared as text), or null. */
	public JSONObject find(String list, String key, Object value) throws JSONException {
		JSONArray a = list(list);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			if (o.has(key) && o.get(key).toString().equals(String.valueOf(value))) {
				return o;
			}
		}
		return null;
	}

	/** One more than the highest "id" in the list. */
	public int nextId(String list) throws JSONException {
		int max = 0;
		JSONArray a = list(list);
		for (int i = 0; i < a.length(); i++) {
			max = Math.max(max, a.getJSONObject(i).optInt("id"));
		}
		return max + 1;
	}

	/** The user that the request's userId names, or null. */
	public JSONObject user(Req req) throws JSONException {
		return find("users", "id", req.param("userId"));
	}

	/** The user's default shipping address, or null. */
	public JSONObject defaultAddress(JSONObject user) throws JSONException {
		JSONArray a = list("addresses");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			if (o.get("userId").toString().equals(user.get("id").toString()) && "1".equals(o.optString("isDefault"))) {
				return o;
			}
		}
		return null;
	}

	/** Changes the user's balance and writes the change, the balance after it and the remark into "ledger". */
	public void move(JSONObject user, double change, String remark) throws JSONException {
		double balance = user.optDouble("balance", 0) + change;
		user.put("balance", balance);
		list("ledger").put(new JSONObject().put("id", nextId("ledger")).put("userId", user.get("id"))
				.put("change", change).put("balance", balance).put("time", now()).put("remark", remark));
	}

	/** The current time as the server writes it: yyyy-MM-dd HH:mm:ss. */
	public static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	// ---- HTTP

	private synchronized void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
		Req req = new Req();
		parse(ex.getRequestURI().getRawQuery(), req, false);
		try (InputStream in = ex.getRequestBody()) {
			parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), req, true);
		}
		Handler h = routes.get(path);
		Object answer;
		int status = 200;
		try {
			answer = h == null ? null : h.handle(req);
			if (h == null) {
				status = 404;
				answer = "<html><body>404</body></html>";
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			answer = "<html><body>500</body></html>";
		}
		byte[] body;
		String type;
		if (answer instanceof byte[]) {
			body = (byte[]) answer;
			type = "image/png";
		} else if (answer instanceof JSONObject) {
			body = answer.toString().getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		} else {
			body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=utf-8";
		}
		System.out.println("[server] " + ex.getRequestMethod() + " /" + path + " " + req.params + " -> " + status);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Query values come as the app wrote them (not URL-encoded); form fields are URL-encoded. */
	private static void parse(String text, Req req, boolean form) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (form) {
				k = URLDecoder.decode(k, StandardCharsets.UTF_8);
				v = URLDecoder.decode(v, StandardCharsets.UTF_8);
			}
			req.params.put(k, v);
		}
	}

	/** A small PNG for each file id: one solid square whose colour comes from the id. */
	private static byte[] png(String fileId) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((fileId == null ? 0 : (fileId.hashCode() * 0x9E3779B1) >>> 24) / 255f, 0.5f, 0.9f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("[server] listening on http://127.0.0.1:" + s.port() + "/");
	}
}
