/*
 * Part of the SDK server stand-in (see SdkServer): login, registration and forgotten password over the
 * in-memory accounts, and the web-login page that the init reply's "google" login method opens. The
 * identity provider behind that page cannot be had here: like the Facebook stand-in, the page signs in
 * the one profile held here (WEB_ACCOUNT) and leads to the method's callBackUrl with the login reply.
 */
package standin;

import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

class LoginRoutes implements Routes {
	static final String WEB_LOGIN = "page/web-login";
	static final String WEB_CALLBACK = "page/web-login/callback";
	/** The account of the profile the web-login page signs in. */
	static final String WEB_ACCOUNT = "gg-200000000000001";

	private final SdkServer server;
	private int lastUserId = 10000;

	LoginRoutes(SdkServer server) {
		this.server = server;
	}

	@Override
	public String answer(String path, Map<String, String> form) throws Exception {
		if (path.equals("client/user/login")) {
			Account account = server.accounts.get(form.get("userName"));
			if (account == null || !account.password.equals(form.get("password"))) {
				return SdkServer.reply(102, "wrong name or password").toString();
			}
			return loggedIn(account, false).toString();
		}
		if (path.equals("client/user/register")) {
			return register(form).toString();
		}
		if (path.startsWith("client/user/forgetPwd/")) {
			// client/user/forgetPwd/{appId}/{userName}/{sign}
			Account account = server.accounts.get(path.split("/")[4]);
			if (account == null) {
				return SdkServer.reply(105, "no such account").toString();
			}
			if (account.email.equals("")) {
				return SdkServer.reply(106, "no e-mail bound").toString();
			}
			return SdkServer.reply(200, "mail sent").put("data", new JSONObject().put("email", account.email))
					.toString();
		}
		if (path.equals(WEB_LOGIN)) {
			Account account = server.accounts.get(WEB_ACCOUNT);
			boolean first = account == null;
			if (first) {
				account = add(WEB_ACCOUNT, "", 1, 3, "");
			}
			String next = server.baseUrl + WEB_CALLBACK + "?"
					+ URLEncoder.encode(loggedIn(account, first).toString(), "UTF-8");
			return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + next + "\"></head></html>";
		}
		return null;
	}

	private JSONObject register(Map<String, String> form) throws Exception {
		Account account = server.accounts.get(form.get("userName"));
		int userType = Integer.parseInt(form.get("userType"));
		int accountType = Integer.parseInt(form.get("accountType"));
		// A Facebook user is registered at each sign-in: a known one is logged in.
		if (account != null && accountType == 2 && account.password.equals(form.get("password"))) {
			return loggedIn(account, false);
		}
		if (account != null) {
			return SdkServer.reply(101, "name taken");
		}
		String email = form.get("email");
		account = add(userType == 0 ? null : form.get("userName"), form.get("password"), userType, accountType,
				email.contains("@") ? email : "");
		return loggedIn(account, true);
	}

	/** A new account; a guest (name null) is named after its user id. */
	private Account add(String name, String password, int userType, int accountType, String email) {
		Account account = new Account();
		account.userId = ++lastUserId;
		account.userName = name == null ? "guest" + account.userId : name;
		account.password = password;
		account.userType = userType;
		account.accountType = accountType;
		account.email = email;
		server.accounts.put(account.userName, account);
		return account;
	}

	/** The login reply, with a new token for this login. */
	private JSONObject loggedIn(Account account, boolean firstLogin) throws Exception {
		account.token = UUID.randomUUID().toString();
		return SdkServer.reply(200, "ok").put("token", account.token).put("firstLogin", firstLogin)
				.put("data", account.data());
	}
}
