/*
 * Bridges the game's Channel interface to the TorveRiaSDK. Game-side calls store state and post
 * message codes to QianqiHandler, which makes the SDK calls on the thread that constructed the
 * channel. SDK events arrive through the IDispatcherGameCallback methods. Construction registers
 * the listener and posts INIT, and onInitSuccess either retries INIT or sets m_initialized, which
 * gates login. SendPlayerInfo and Recharge cache zone, role, level, user, goods and order data
 * that onRoleInfo returns to the SDK, and onRoleInfo also starts a background request for the next
 * server order id.
 */
package gods.qianqi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherGameCallback;
import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.bean.UserInfoBean;

import gods.common.Channel;
import gods.common.GodsHelper;

import java.io.IOException;
import java.lang.ref.WeakReference;

@SuppressLint("DefaultLocale")
public class Channel_Qianqi extends Channel implements IDispatcherGameCallback
{
	final static int INIT = 0;
	final static int LOGIN = 1;
	final static int LOGOUT = 2;
	final static int RECHARGE = 3;
	final static int SENDPLAYERINFO = 4;
	final static int AUTOLOGIN = 5;
	/**
	 * Not a message code: it is passed as the timeout argument to GodsHelper.RequestUrl.
	 */
	final static int TIMEOUT = 5;
	
	private Handler m_handler;
	
	/**
	 * Stays true until the first accepted login request, so only that request goes through
	 * autoLogin and later ones open the login window.
	 */
	boolean m_isAutoLogin = true;
	boolean m_initialized = false;

	String m_channelId;
	
	String m_zoneId;
	String m_roleId;
	String m_level;
	int m_userId;
	
	String m_orderId;
	String m_goodsId;
	private String m_requestOrderIdUrl;
	
	protected Channel_Qianqi(Activity activity)
	{
		super(activity);
		
		TorveRiaSDK.addGameListener(this);
		
		m_handler = new QianqiHandler(activity, this);
		m_handler.sendEmptyMessage(INIT);
		
		m_channelId = GetChannelId();
	}

	@Override
	public void ShowLoginWindow()
	{
		// Requests made before the SDK reports a successful init are dropped, not queued, so the
		// caller must ask again.
		if(m_initialized == false)
			return;
		
		if (m_isAutoLogin) {
			m_handler.sendEmptyMessage(AUTOLOGIN);
			m_isAutoLogin = false;

		} else {
			m_handler.sendEmptyMessage(LOGIN);
		}
	}

	@Override
	public void OnKeyBack()
	{
		
	}

	@Override
	public void Logout()
	{
		m_handler.sendEmptyMessage(LOGOUT);
	}

	@Override
	public void SendPlayerInfo(String userId, String userName, int level,
			int serverId, String serverName)
	{
		Message msg = new Message();
		msg.what = SENDPLAYERINFO;
		Bundle data = msg.getData();
		data.putString("ServerId", String.valueOf(serverId));
		data.putString("UserId", userId);
		data.putString("Level", String.valueOf(level));
		
		m_handler.sendMessage(msg);
		
		m_zoneId = String.valueOf(serverId);
		m_roleId = userId;
		m_level = String.valueOf(level);
		// userId must parse as an integer, or Integer.valueOf throws NumberFormatException after
		// the bind message has already been posted.
		m_userId = Integer.valueOf(userId);
	}


	@Override
	public boolean IsGoodsListInSdk()
	{
		return true;
	}
	
	@Override
	public void Recharge(String channelUserId, String userName, String orderId,
			String goodsName, int goodsId, int price, String callbackUrl, String requestOrderIdUrl)
	{
		// RequestOrderId builds its request on this URL, so a missing one is rejected before any
		// state changes.
		if(requestOrderIdUrl == null || requestOrderIdUrl.equals(""))
		{
			throw new RuntimeException("RequestOrderIdUrl is null or empty");
		}
		
		m_orderId = orderId;
		m_goodsId = String.valueOf(goodsId);
		m_requestOrderIdUrl = requestOrderIdUrl;
		
		m_handler.sendEmptyMessage(RECHARGE);
	}

	@Override
	@SuppressLint("DefaultLocale")
	public RoleBean onRoleInfo()
	{
		RoleBean rb = new RoleBean();
		rb.setGameOrderId(m_orderId);
		rb.setGameZoneId(m_zoneId);
		rb.setLevel(m_level);
		rb.setRoleId(m_roleId);
		rb.setUserId(m_userId);
		
		// The handed-out order id is cleared so it is not reused. RequestOrderId refills it
		// asynchronously, and it stays null if that request fails.
		m_orderId = null;
		
		RequestOrderId();
		
		return rb;
	}
	
	private void RequestOrderId()
	{
		// Runs on a new thread because RequestUrl performs a network request, which must not block
		// the caller.
		new Thread(new Runnable()
		{
			@Override
			public void run() {
				
				String nonMd5url = String.format(
						"%s?userid=%s&ServerId=%s&Goodsid=%s&Platform=%d&Channel=%s", 
						m_requestOrderIdUrl, m_userId, m_zoneId, m_goodsId, 
						1, m_channelId);

				// Sign is the MD5 of userId, zoneId, goodsId, platform 1, channel id and the sign
				// key, concatenated in that order, mirroring the query fields before it.
				String sign = GodsHelper.MD5(String.format(
						"%s%s%s%d%s%s",
						m_userId, m_zoneId, m_goodsId, 
						1, m_channelId, 
						"YOUR_SIGN_KEY"));

				String md5url = String.format("%s&Sign=%s", nonMd5url, sign);

				String response = null;
				try {
					response = GodsHelper.RequestUrl(md5url, TIMEOUT);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				Log.d("Unity", "Request OrderId Result:" + response);
				
				if (response != null) {
					String[] array = response.split(",");
					// Only a reply of exactly two comma-separated parts starting with "Success" is
					// accepted. For example, "Success,A12" sets m_orderId to "A12", and any other
					// reply leaves it unchanged.
					if (array.length == 2 && array[0].equals("Success")) {
						m_orderId = array[1];
						Log.d("Unity", "requestOrderId " + m_orderId);
					}
				}
				
			}
		}).start();
	}
	
	@Override
	public void onLogin(UserInfoBean user)
	{
		OnLogin(String.valueOf(user.getUserId()), user.getToken(), "");
	}

	@Override
	public void onSwitchAccount()
	{
		m_handler.sendEmptyMessage(LOGOUT);
	}

	@Override
	public void onCloseSdkWindow(boolean isCharge)
	{
	}

	@Override
	public void exit()
	{
		
	}
	
	@Override
	public void onInitSuccess(boolean result)
	{
		// A failed init is retried by posting INIT again, with no limit on the number of attempts.
		if(result == false)
			m_handler.sendEmptyMessage(INIT);
		
		m_initialized = result;
		
		Log.i("Unity", "onInitSuccess " + result);
	}

	static class QianqiHandler extends Handler
	{
		/**
		 * Weak references let the activity and the channel be collected while messages are still
		 * queued, and any message handled after that is ignored.
		 */
		WeakReference<Activity> activity;
		WeakReference<Channel_Qianqi> channel;
		
		public QianqiHandler(Activity activity, Channel_Qianqi channel) {
			this.activity = new WeakReference<Activity>(activity);
			this.channel = new WeakReference<Channel_Qianqi>(channel);
		}
		
		@Override
		public void handleMessage(Message msg) {
			
			Activity qianqiAcitivity = activity.get();
			
			Channel_Qianqi qianqiChannel = channel.get();
			
			if(qianqiAcitivity != null && qianqiChannel != null)
			{
				switch(msg.what)
				{
				case LOGIN:
					{
						TorveRiaSDK.getInstance().showLogin();
					}break;
					
				case RECHARGE:
					{
						TorveRiaSDK.getInstance().showPayment();
					}break;
					
				case LOGOUT:
					{
						qianqiChannel.OnLogout();
					}break;
					
				case SENDPLAYERINFO:
					{
						Bundle data = msg.getData();
						String serverId = data.getString("ServerId");
						String userId = data.getString("UserId");
						String level = data.getString("Level");
						
						TorveRiaSDK.getInstance().bindZone(serverId, userId, level);
					}break;
					
				case INIT:
					{
						String url = GodsHelper.getMetaDataValue(qianqiChannel.m_activity, "SdkUrl");
						// The AppId meta-data must be numeric, or Integer.valueOf throws on the
						// handler's thread.
						int appId = Integer.valueOf(GodsHelper.getMetaDataValue(qianqiChannel.m_activity, "AppId"));
						String appKey = GodsHelper.getMetaDataValue(qianqiChannel.m_activity, "AppKey");
						
						TorveRiaSDK.getInstance().initSDK(url, appId, appKey, qianqiAcitivity);
					}
					break;
					
				case AUTOLOGIN:
					{
						TorveRiaSDK.getInstance().autoLogin();
					}break;
					
				default:
					break;
				}
			}

			super.handleMessage(msg);
		}
	}
}
