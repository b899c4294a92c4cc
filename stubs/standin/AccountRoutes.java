/*
 * Part of the SDK server stand-in (see SdkServer): the account centre's requests (guest upgrade, e-mail,
 * password check and change) and the order list, over the accounts and orders the server holds.
 */
package standin;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountRoutes implements Routes {
	private final SdkServer server;

	AccountRoutes(SdkServer server) {
		this.server = server;
	}

	@Override
	public String answer(String path, Map<String, String> form) throws Exception {
		String[] part = path.split("/");
		if (path.equals("client/user/bindVisitor")) {
			Account account = byId(form.get("userId"));
			if (server.accounts.containsKey(form.get("userName"))) {
				return SdkServer.reply(101, "user name taken").toString();
			}
			if (account.userType != 0) {
				return SdkServer.reply(108, "already bound").toString();
			}
			server.accounts.remove(account.userName);
			account.userName = form.get("userName");
			account.password = form.get("password");
			account.userType = 1;
			account.accountType = account.userName.contains("@") ? 1 : 0;
			server.accounts.put(account.userName, account);
			return user(account);
		}
		if (path.equals("client/user/operatorEmail")) {
			Account account = byId(form.get("userId"));
			account.email = form.get("email");
			return user(account);
		}
		if (path.startsWith("client/user/verifyPassword/")) {
			Account account = byId(part[4]);
			return SdkServer.reply(account.password.equals(part[5]) ? 200 : 107, "").toString();
		}
		if (path.equals("client/user/changePwd")) {
			Account account = byId(form.get("userId"));
			if (!account.password.equals(form.get("password"))) {
				return SdkServer.reply(107, "wrong password").toString();
			}
			account.password = form.get("newPassword");
			return SdkServer.reply(200, "ok").toString();
		}
		if (path.startsWith("client/order/getOrderList/")) {
			return orders(Integer.parseInt(part[4]), part[5]);
		}
		return null;
	}

	private Account byId(String userId) {
		for (Account account : server.accounts.values()) {
			if (String.valueOf(account.userId).equals(userId)) {
				return account;
			}
		}
		return null;
	}

	private static String user(Account account) throws Exception {
		return SdkServer.reply(200, "ok").put("data", account.data()).toString();
	}

	/**
	 * The user's orders placed after lastTime, and the newest order's time as the next lastTime. The
	 * time goes in the request path, so it is sent as digits only (yyyyMMddHHmmss); the SDK sends ''
	 * the first time.
	 */
	private String orders(int userId, String lastTime) throws Exception {
		JSONArray data = new JSONArray();
		String newest = lastTime;
		for (Order order : server.orders) {
			String time = order.clientDate.replaceAll("[^0-9]", "");
			if (order.userId != userId || (lastTime.matches("[0-9]+") && time.compareTo(lastTime) <= 0)) {
				continue;
			}
			// The SDK lists a status by its result code: 200 paid, 206 in hand, 203 failed.
			int status = order.status == 1 ? 200 : order.status == 0 ? 206 : 203;
			data.put(new JSONObject().put("transactionId", order.transactionId).put("amount", order.amount)
					.put("currency", order.currency).put("channel", order.channel).put("status", status)
					.put("chargingType", order.chargingType).put("clientDate", order.clientDate));
			if (!newest.matches("[0-9]+") || time.compareTo(newest) > 0) {
				newest = time;
			}
		}
		return SdkServer.reply(200, "ok").put("lastTime", newest).put("data", data).toString();
	}
}
