/*
 * Operations that each distribution channel implements for the game, covering login, player info,
 * payment, URLs, the float button, notifications and key events. GodsUnityPlayerNativeActivity
 * obtains one implementation from CreateChannel and forwards its public calls to it.
 */
package gods.common;

public interface IChannel {
	public void OpenUrl(String url);

	public void ShowFloatButton(boolean isShow);

	public void ShowLoginWindow();

	public void SendPlayerInfo(String userId, String userName, int level,
			int serverId, String serverName);

	public void Recharge(String channelUserId, String userName, String orderId,
			String goodsName, int goodsId, int price, String callbackUrl,
			String requestOrderIdUrl);

	public void RechargeComplete(String orderId, int goodsId);

	public String GetChannelId();

	public String GetAid();

	public String GetLogoSprite();

	public boolean IsGoodsListInSdk();

	public void Logout();

	public void HandleChannelButton();

	/**
	 * triggerTime is in milliseconds since 1970, already converted from seconds by the activity.
	 */
	public void RegisterNotification(int id, long triggerTime, boolean repeat,
			String title, String content);

	public void UnregisterNotification(int id);

	public void OnLowMemory();

	public void OnKeyBack();
}
