/*
 * Part of the SDK server stand-in (see SdkServer): one account the server holds in memory.
 */
package standin;

import org.json.JSONObject;

public class Account {
	public int userId;
	public String userName;
	/** The password as the SDK sends it (its MD5 text). */
	public String password;
	/** 0 guest, 1 normal. */
	public int userType;
	/** 0 name, 1 e-mail, 2 Facebook, 3 other. */
	public int accountType;
	public String email = "";
	public String nickName = "";
	public String token;

	/** The user's data as the SDK reads it from a login or account reply. */
	JSONObject data() throws Exception {
		return new JSONObject().put("userId", userId).put("userName", userName).put("userType", userType)
				.put("accountType", accountType).put("email", email);
	}
}
