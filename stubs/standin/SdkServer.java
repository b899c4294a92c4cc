/*
 * Stand-in for the SDK's HTTP server, which cannot be had here: a small in-memory server (the JDK's
 * com.sun.net.httpserver) on this machine, at the address the manifest's SdkUrl names. It answers the
 * requests the SDK sends with the reply fields the SDK reads, and keeps what it is told in memory. The
 * icons its replies name are placeholder PNGs kept beside it under image/, and served at SdkUrl + image/.
 */
package standin;

import com.garlelio.sdk.util.KeyLib;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkServer {

	private static SdkServer running;

	private final HttpServer server;
	final String baseUrl;

	/** Every request as "path?form", oldest first. */
	public final List<String> requests = new ArrayList<String>();
	/** Each bindZone form received. */
	public final List<Map<String, String>> zones = new ArrayList<Map<String, String>>();
	/** Accounts by user name. */
	public final Map<String, Account> accounts = new HashMap<String, Account>();
	/** Orders, oldest first. */
	public final List<Order> orders = new ArrayList<Order>();
	/** Platform-coin balance by user id. */
	public final Map<Integer, Integer> coins = new HashMap<Integer, Integer>();
	/** Scratch cards the server knows, by serial. */
	public final Map<String, Card> cards = new HashMap<String, Card>();
	/** The pay config's payFlag: 0 Google Play only, 1 third-party pay off on a home mobile network, 3 none, else all. */
	public int payFlag = 2;
	/** The init reply's switches: the login page after login, the exit page on logout. */
	public boolean loginPage;
	public boolean pausePage;

	private final List<Routes> routes = new ArrayList<Routes>();

	/**
	 * Starts the server at baseUrl (e.g. "http://127.0.0.1:18080/"), or returns the one already running
	 * there.
	 */
	public static synchronized SdkServer start(String baseUrl) throws IOException {
		if (running == null) {
			running = new SdkServer(baseUrl);
		}
		return running;
	}

	private SdkServer(String baseUrl) throws IOException {
		this.baseUrl = baseUrl;
		routes.add(new LoginRoutes(this));
		routes.add(new AccountRoutes(this));
		routes.add(new PayRoutes(this));
		URI uri = URI.create(baseUrl);
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath(), this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(URI.create(baseUrl).getPath().length());
		Map<String, String> form = parseForm(exchange.getRequestBody());
		synchronized (this) {
			requests.add(path + "?" + form);
		}
		String reply;
		try {
			reply = answer(path, form);
		} catch (Exception e) {
			reply = null;
		}
		byte[] image = reply == null && path.startsWith("image/") && path.endsWith(".png") ? image(path) : null;
		byte[] body = image != null ? image : reply == null ? new byte[0] : reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", image != null ? "image/png"
				: (reply != null && reply.startsWith("<") ? "text/html" : "application/json") + ";charset=UTF-8");
		// A length of -1 tells HttpServer there is no body, which is the case for a 404 with
		// neither reply nor image.
		exchange.sendResponseHeaders(reply == null && image == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The PNG at this path under stubs/standin/, from the class path, or null. */
	private static byte[] image(String path) throws IOException {
		try (InputStream in = SdkServer.class.getResourceAsStream(path)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	private synchronized String answer(String path, Map<String, String> form) throws Exception {
		if (path.equals("client/config/initSDK")) {
			return initSdk();
		}
		if (path.equals("client/user/bindZone")) {
			zones.add(form);
			return reply(200, "ok").toString();
		}
		if (path.equals("page/news")) {
			// the News button's page, with the kinds of links the SDK's page view handles
			return "<html><body><h3>News</h3><p>Gift code <a href=\"" + baseUrl + "page/news/copytoclip/NEWS-100\">"
					+ "NEWS-100</a> (tap to copy)</p><p><a href=\"https://play.google.com/store/apps/details?id="
					+ "com.pribetix.tian\">Rate the game on Google Play</a></p><p><a href=\"" + baseUrl
					+ "page/news/2\">Older news</a></p></body></html>";
		}
		if (path.equals("page/news/2")) {
			return "<html><body><h3>Older news</h3><p>The game opened.</p></body></html>";
		}
		for (Routes group : routes) {
			String reply = group.answer(path, form);
			if (reply != null) {
				return reply;
			}
		}
		return null;
	}

	private String initSdk() throws Exception {
		JSONObject reply = reply(200, "ok");
		JSONArray buttons = new JSONArray();
		String icon = baseUrl + "image/news/";
		buttons.put(new JSONObject().put("btnName", "News").put("btnNormalIcon", icon + "normal.png")
				.put("btnNormalPressIcon", icon + "normal-pressed.png").put("btnRedIcon", icon + "red.png")
				.put("btnRedPressIcon", icon + "red-pressed.png").put("btnUrl", baseUrl + "page/news")
				.put("showRedSpots", 0).put("rotate", 0).put("btnClientUrl", "0"));
		reply.put("handlerBtns", buttons);
		JSONArray methods = new JSONArray();
		methods.put(new JSONObject().put("loginMethod", "facebook").put("iconUrl", "").put("loginUrl", "")
				.put("callBackUrl", "").put("rotate", 0).put("index", 0));
		methods.put(new JSONObject().put("loginMethod", "google").put("iconUrl", baseUrl + "image/login/google.png")
				.put("loginUrl", baseUrl + LoginRoutes.WEB_LOGIN).put("callBackUrl", baseUrl + LoginRoutes.WEB_CALLBACK)
				.put("rotate", 0).put("index", 1));
		reply.put("loginMethods", methods);
		reply.put("showPlatformCoin", true);
		reply.put("products", new JSONArray());
		// The SDK decrypts verify into its Play licence key. This server holds no such key, so the
		// text it sends is none, and no purchase passes the SDK's check.
		reply.put("verify", encrypt("no Play licence key"));
		reply.put("messages", new JSONObject().put("loginMessageUrl", baseUrl + "page/login-message")
				.put("pauseMessageUrl", baseUrl + "page/pause-message").put("isHasLogin", loginPage)
				.put("isHasPause", pausePage));
		return reply.toString();
	}

	static JSONObject reply(int code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	/** RSA with the public key of the pair the SDK's KeyLib hands out, as Base64 text. */
	static String encrypt(String text) throws Exception {
		KeyFactory factory = KeyFactory.getInstance("RSA");
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, factory.generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(
				KeyLib.getPublic()))));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
	}

	static Map<String, String> parseForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int count;
		while ((count = in.read(buf)) > 0) {
			bytes.write(buf, 0, count);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int at = pair.indexOf('=');
			if (at > 0) {
				form.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"),
						URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
			}
		}
		return form;
	}
}
