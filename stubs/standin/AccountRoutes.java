/*
 * Part of the SDK server stand-in (see SdkServer).
 */
package standin;

import java.util.Map;

class AccountRoutes implements Routes {
	private final SdkServer server;

	AccountRoutes(SdkServer server) {
		this.server = server;
	}

	@Override
	public String answer(String path, Map<String, String> form) throws Exception {
		return null;
	}
}
