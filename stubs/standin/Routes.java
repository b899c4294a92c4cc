/*
 * Part of the SDK server stand-in (see SdkServer): a group of the requests it answers.
 */
package standin;

import java.util.Map;

/**
 * Tried in order; first non-null reply wins.
 */
interface Routes {
	/** The reply body for path (relative to the SdkUrl), or null when the path is not this group's. */
	String answer(String path, Map<String, String> form) throws Exception;
}
