/*
 * Stand-in for the game's order-id server, which cannot be had here: a small in-memory HTTP server (the
 * JDK's com.sun.net.httpserver) on this machine. It answers the GET that Channel_Qianqi.RequestOrderId
 * sends (userid, ServerId, Goodsid, Platform, Channel and Sign, the MD5 of those joined with the game's
 * sign key) with "Success,<new order id>", and keeps each id it hands out.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderIdServer {
	/** The sign key the game's channel signs with (its placeholder). */
	static final String SIGN_KEY = "YOUR_SIGN_KEY";

	private static OrderIdServer running;

	/** The address the game passes to Recharge as requestOrderIdUrl. */
	public final String url;
	/** Each order id handed out, oldest first. */
	public final List<String> orderIds = new ArrayList<String>();

	/** Starts the server on a free port of this machine, or returns the one already running. */
	public static synchronized OrderIdServer start() throws IOException {
		if (running == null) {
			running = new OrderIdServer();
		}
		return running;
	}

	private OrderIdServer() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/order/id", this::handle);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/order/id";
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int at = pair.indexOf('=');
			if (at > 0) {
				query.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
			}
		}
		// A missing parameter joins as the text "null", so Sign must be computed the same way to
		// match.
		String signed = query.get("userid") + query.get("ServerId") + query.get("Goodsid") + query.get("Platform")
				+ query.get("Channel") + SIGN_KEY;
		String reply;
		synchronized (this) {
			if (md5(signed).equals(query.get("Sign"))) {
				// The first id handed out is "Q100001", the next "Q100002", counted from the ids
				// kept.
				orderIds.add("Q" + (100001 + orderIds.size()));
				reply = "Success," + orderIds.get(orderIds.size() - 1);
			} else {
				reply = "Fail,sign";
			}
		}
		byte[] body = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String md5(String text) throws IOException {
		try {
			// %032x left-pads with zeros, so a digest that starts with zero bytes still gives 32
			// hex characters.
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
