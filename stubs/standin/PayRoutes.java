/*
 * Part of the SDK server stand-in (see SdkServer): the pay config, orders and platform coin.
 */
package standin;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class PayRoutes implements Routes {
	/** Platform coin for one unit of a product's currency. */
	static final int COINS_PER_UNIT = 100;

	private final SdkServer server;

	PayRoutes(SdkServer server) {
		this.server = server;
	}

	@Override
	public String answer(String path, Map<String, String> form) throws Exception {
		String[] part = path.split("/");
		if (path.startsWith("client/config/configUrl/")) {
			return config().toString();
		}
		if (path.equals("client/order/officialPreCharge")) {
			JSONObject product = product(form.get("productId"));
			if (product == null) {
				return SdkServer.reply(203, "unknown product").toString();
			}
			Order order = order(form, product.getString("amount"), product.getString("currency"), 1, 0);
			return SdkServer.reply(200, "ok").put("gameOrderId", order.transactionId).toString();
		}
		if (path.equals("client/order/officialPostCharge")) {
			Order order = find(form.get("transactionId"), null);
			if (order == null || order.status != 0
					|| !order.productId.equals(new JSONObject(form.get("receipt")).optString("productId"))) {
				return SdkServer.reply(203, "purchase not recognised").toString();
			}
			order.status = 1;
			return paid(order).toString();
		}
		if (path.equals("client/order/cardCharge")) {
			Card card = server.cards.get(form.get("serialNo"));
			// 205 for an unknown serial, wrong pin or wrong card type; 204 for a card already
			// used; otherwise 200.
			int code = card == null || !card.pin.equals(form.get("pin"))
					|| card.cardType != Integer.parseInt(form.get("cardType")) ? 205 : card.used ? 204 : 200;
			// a refused card is kept as a failed order
			Order order = order(form, code == 200 ? card.amount : "", code == 200 ? card.currency : "", 1,
					code == 200 ? 1 : 2);
			if (code != 200) {
				return SdkServer.reply(code, "card refused").toString();
			}
			card.used = true;
			return paid(order).toString();
		}
		if (path.equals("client/order/cardWebCharge")) {
			if (!webChannel(Integer.parseInt(form.get("channel")))) {
				return SdkServer.reply(203, "no such web pay channel").put("rotate", 0).toString();
			}
			Order order = order(form, "", "", 1, 0);
			return SdkServer.reply(200, "ok").put("rotate", 0)
					.put("paymentUrl", server.baseUrl + "page/pay/" + order.transactionId).toString();
		}
		if (path.startsWith("page/pay/")) {
			// the provider's page for the order: it leads back to the game, or to the other ways to pay
			Order order = find(part[2], null);
			return order == null ? null : "<html><body><p>Order " + order.transactionId + "</p>"
					+ "<p><a href=\"pocket_back.jsp\">Back to the game</a></p>"
					+ "<p><a href=\"pocket_goPay.jsp\">Other ways to pay</a></p></body></html>";
		}
		if (path.startsWith("client/order/queryOrderInfo/")) {
			// queryOrderInfo/{appId}/{gameOrderId}/{sign}: the newest order for the game's order id
			Order order = find(null, part[4]);
			return SdkServer.reply(200, "ok").put("status", order == null ? -1 : order.status)
					.put("transactionId", order == null ? "" : order.transactionId).toString();
		}
		if (path.startsWith("client/order/platformCoin/platformRemain/")) {
			// platformRemain/{appId}/{productId}/{userId}/{sign}
			JSONObject product = product(part[5]);
			if (product == null) {
				return SdkServer.reply(203, "unknown product").toString();
			}
			int remain = remain(Integer.parseInt(part[6]));
			int price = price(product);
			// 223 when the balance is below the price; a user with no entry in coins counts as 0.
			return SdkServer.reply(remain >= price ? 200 : 223, "ok").put("remain", String.valueOf(remain))
					.put("money", String.valueOf(price)).put("productCoin", String.valueOf(price))
					.put("isBuy", remain >= price).toString();
		}
		if (path.equals("client/order/platformCoin/deduct")) {
			JSONObject product = product(form.get("productId"));
			if (product == null) {
				return SdkServer.reply(203, "unknown product").toString();
			}
			// the form's platformCoin is deducted: the productCoin that platformRemain answered
			int userId = Integer.parseInt(form.get("userId"));
			int remain = remain(userId) - Integer.parseInt(form.get("platformCoin"));
			if (remain < 0) {
				return SdkServer.reply(223, "platform coin short").toString();
			}
			server.coins.put(userId, remain);
			Order order = order(form, product.getString("amount"), product.getString("currency"), 0, 1);
			return paid(order).put("remain", String.valueOf(remain)).toString();
		}
		return null;
	}

	/** The pay config: its flag, the icons' base address and the pay channels with their products. */
	private JSONObject config() throws Exception {
		JSONArray payments = new JSONArray();
		payments.put(new JSONObject().put("type", 1).put("method", "Google Play").put("title", "Google Play")
				.put("items", new JSONArray().put(item("com.pribetix.tian.gem60", "0.99", "USD", "60 gems"))));
		payments.put(new JSONObject().put("type", 2).put("method", "Card").put("title", "Scratch card")
				.put("items", new JSONArray().put(item("card20", "20000", "VND", "20 gems"))
						.put(item("card50", "50000", "VND", "50 gems")))
				.put("cardItems", new JSONArray().put(card("1", "Card", 2, 1)).put(card("2", "Card by web", 3, 0))));
		payments.put(new JSONObject().put("type", 3).put("method", "E-wallet").put("title", "E-wallet")
				.put("walletList", new JSONArray().put(new JSONObject().put("walletCode", "11")
						.put("walletName", "Wallet").put("channel", 4).put("showMethod", 0))));
		return SdkServer.reply(200, "ok").put("payFlag", server.payFlag)
				.put("payImageUrl", server.baseUrl + "image/pay").put("payments", payments);
	}

	private static JSONObject item(String productName, String amount, String currency, String gameCurrency)
			throws Exception {
		return new JSONObject().put("productName", productName).put("amount", amount).put("currency", currency)
				.put("gameCurrency", gameCurrency);
	}

	private static JSONObject card(String cardCode, String cardName, int channel, int showMethod) throws Exception {
		return new JSONObject().put("cardCode", cardCode).put("cardName", cardName).put("channel", channel)
				.put("showMethod", showMethod);
	}

	/** The Google Play product with this id (the game's products), or null. */
	private JSONObject product(String productId) throws Exception {
		// Only the first payment (Google Play) is searched, so card products such as card20 give
		// null here.
		JSONArray items = config().getJSONArray("payments").getJSONObject(0).getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString("productName").equals(productId)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	/** Whether the config offers this channel as a web page (show method 0), among cards or wallets. */
	private boolean webChannel(int channel) throws Exception {
		JSONArray payments = config().getJSONArray("payments");
		for (String list : new String[] { "cardItems", "walletList" }) {
			// Index 1 holds cardItems and index 2 walletList, as config builds them, so channels 3
			// and 4 pass and 2 does not.
			JSONArray items = payments.getJSONObject(list.equals("cardItems") ? 1 : 2).getJSONArray(list);
			for (int i = 0; i < items.length(); i++) {
				if (items.getJSONObject(i).getInt("channel") == channel && items.getJSONObject(i).getInt("showMethod") == 0) {
					return true;
				}
			}
		}
		return false;
	}

	private static int price(JSONObject product) throws Exception {
		// e.g. amount "0.99" times 100 gives 99 coins, and rounding keeps a double product just
		// under 99 from truncating to 98.
		return (int) Math.round(Double.parseDouble(product.getString("amount")) * COINS_PER_UNIT);
	}

	private int remain(int userId) {
		Integer remain = server.coins.get(userId);
		return remain == null ? 0 : remain;
	}

	/** Records a new order from the form. */
	private Order order(Map<String, String> form, String amount, String currency, int chargingType, int status) {
		Order order = new Order();
		order.userId = Integer.parseInt(form.get("userId"));
		// The id is 100001 plus the count of all orders so far, so the first order gets "100001"
		// and ids follow creation order.
		order.transactionId = String.valueOf(100001 + server.orders.size());
		order.gameOrderId = form.get("gameOrderId");
		order.productId = form.get("productId");
		order.amount = amount;
		order.currency = currency;
		// Google Play's pre-charge names no channel: 1 is Google Play's
		order.channel = form.containsKey("channel") ? Integer.parseInt(form.get("channel")) : 1;
		order.status = status;
		order.chargingType = chargingType;
		order.clientDate = form.get("clientDate");
		server.orders.add(order);
		return order;
	}

	/** The newest order with this transaction id or game order id. */
	private Order find(String transactionId, String gameOrderId) {
		for (int i = server.orders.size() - 1; i >= 0; i--) {
			Order order = server.orders.get(i);
			// A null transactionId never equals a stored id, so find(null, id) matches on the game
			// order id alone; the backward loop returns the newest match.
			if (order.transactionId.equals(transactionId) || gameOrderId != null && gameOrderId.equals(order.gameOrderId)) {
				return order;
			}
		}
		return null;
	}

	private static JSONObject paid(Order order) throws Exception {
		return SdkServer.reply(200, "ok").put("money", Double.parseDouble(order.amount)).put("currency", order.currency)
				.put("gameOrderId", order.gameOrderId);
	}
}
