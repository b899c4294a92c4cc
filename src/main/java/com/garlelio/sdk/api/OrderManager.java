/*
 * Builds and sends the server requests for Google Play purchases, card and platform-coin charges,
 * coin balance and order queries, and turns in-app billing results into server updates. Each
 * request method records an operator code, fills a form bean or map with app, role and device
 * data, and hands it to HttpConnectionUtil.asyncConnect with this object as the callback.
 * onComplete and onFault read the operator field to route the reply, so a reply is treated as
 * belonging to the request type started most recently. The Google Play flow runs in order:
 * preOfficialPay asks the server for an order, onComplete launches the billing purchase with that
 * order id, and postOfficialPay reports the receipt, whose reply is also forwarded to the handler.
 */
package com.garlelio.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.GooglePlayParam;
import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.bean.param.CardChargeByWebFormBean;
import com.garlelio.sdk.bean.param.CardChargeFormBean;
import com.garlelio.sdk.bean.param.ModifyOfficialChargeFormBean;
import com.garlelio.sdk.bean.param.OfficialChargeFormBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.bean.param.PlatformChargeFormBean;
import com.garlelio.sdk.bean.param.QueryPlatformCoinForBean;
import com.garlelio.sdk.util.ConstantUtil;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.DeviceUtil;
import com.garlelio.sdk.util.HttpConnectionUtil;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.RSACoder;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.iab.IabHelper;
import com.garlelio.sdk.util.iab.Purchase;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The postArg given to asyncConnect is read back in onComplete as a GooglePlayParam or a Purchase,
 * depending on the operator.
 */
public class OrderManager implements HttpConnectionUtil.HttpConnectionCallback {
	public static final String TAG = "OrderManager";
	/**
	 * Request code handed to launchPurchaseFlow to tag the billing purchase that onComplete
	 * starts.
	 */
	public static final int RC_REQUEST = 10001;
	
	Gson gson = new Gson();
	
	Activity activity;
	/**
	 * Operator code of the last request started. It is set before each asyncConnect, read when the
	 * reply arrives, and passed to the SDK callbacks so they know which request finished.
	 */
	int operator;
	
	IabHelper iabHelper;
	private GameBean gameBean;
	/**
	 * The billing listeners are built once and each keeps a reference to this manager;
	 * purchaseFinishedListener is the one handed to launchPurchaseFlow.
	 */
	IabHelper.QueryInventoryFinishedListener queryInventoryListener = new OrderInventoryListener(this);
	IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new OrderPurchaseListener(this);
	IabHelper.OnConsumeFinishedListener consumeFinishedListener = new OrderConsumeListener(this);
	
	/**
	 * Receives the post-charge reply from onComplete as message 0 carrying the Purchase.
	 */
	private Handler handler = new OrderConsumeHandler(this);

	/**
	 * Billing setup starts immediately, so the config manager's init config must already be
	 * available when a manager is constructed.
	 */
	public OrderManager(Activity activity, GameBean gameBean) {
		this.activity = activity;
		this.gameBean = gameBean;
		
		initIabHelper();
	}
	
	/**
	 * The billing public key is not stored directly. It is obtained by passing the configured
	 * verify string through RSACoder.decrypt. Any exception is caught silently, leaving iabHelper
	 * as it stood when the exception was thrown.
	 */
	public void initIabHelper() {
		String verify = TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean().getVerify();
		try {
			String publicKey = RSACoder.decrypt(verify);
			iabHelper = new IabHelper(activity, publicKey);
			iabHelper.enableDebugLogging(true); 

			// The setup result is delivered to OrderSetupListener, which is built around this
			// manager.
			iabHelper.startSetup(new OrderSetupListener(this));
		} catch (Exception e) {
		}
	}
	
	public IabHelper getIabHelper() {
		return iabHelper;
	}

	public void setIabHelper(IabHelper iabHelper) {
		this.iabHelper = iabHelper;
	}

	// Google Play 不可用时释放, getIabHelper() 返回 null
	void handleSetupFailure() {
		// After this, onComplete skips launchPurchaseFlow because it checks iabHelper for null,
		// and destroySDK does not dispose the helper again.
		iabHelper.dispose();
		iabHelper = null;
	}

	/**
	 * Starts a Google Play purchase by asking the server to pre-create an order. The role bean
	 * must carry a non-empty game order id; otherwise no request is sent and the SDK callback gets
	 * the hint_order_fail string id.
	 */
	public void preOfficialPay(int userId, String productId, RoleBean bean, Activity activity) {		
		if (bean == null || bean.getGameOrderId() == null || bean.getGameOrderId().equals("")) {
			if (TorveRiaSDK.sdkCallbacks != null) {
				TorveRiaSDK.sdkCallbacks.onFault(operator, ResourceUtil.getStringId(activity, "hint_order_fail"));
			}
		} else {
			// Both the operator and the activity field are replaced here, so later error messages
			// and device lookups use this activity.
			this.operator = ConstantUtil.FUNC_CODE_PRE_OFFICIAL_PAY;
			this.activity = activity;
			bean.setUserId(userId);

			StringBuffer url = new StringBuffer(gameBean.getUrl()).append("client/order/officialPreCharge");
			
			OfficialChargeFormBean param = new OfficialChargeFormBean();
			param.setAppId(gameBean.getAppId());
			param.setUserId(bean.getUserId());
			param.setGameOrderId(bean.getGameOrderId());
			param.setGameZoneId(bean.getGameZoneId());
			param.setProductId(productId);
			// Signature fields are sent empty at this stage; a billing signature only exists after
			// the purchase and is sent by postOfficialPay.
			param.setSignature("");
			param.setSignatureData("");
			param.setSource(ConstantUtil.SOURCE_ANDROID);
			param.setAdvChannel(DeviceUtil.getChannelID(activity));
			param.setDeviceNo(DeviceUtil.getDeviceId(activity));
			param.setDevice(DeviceUtil.getLocalMacAddress(activity));
			// Network is encoded as 0 for Wi-Fi and 1 for anything else, the same as in the other
			// request methods.
			param.setNetwork(NetWorkUtil.isWifiConnect(activity) ? 0 : 1);
			param.setModel(android.os.Build.MODEL);
			param.setOperatorOs("android" + android.os.Build.VERSION.RELEASE);
			param.setRoleId(bean.getRoleId());
			param.setLevel(bean.getLevel());
			param.setVersion(DeviceUtil.getVersion(activity));
			param.setClientDate(DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

			// Bundles the activity, product id and role bean as postArg so that onComplete can
			// launch the billing purchase once the server answers.
			GooglePlayParam gPparam = new GooglePlayParam(activity, productId, bean);
						
			HttpConnectionUtil.asyncConnect(url.toString(), param.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST, gPparam, this);
		}
	}
	/**
	 * Reports a finished billing purchase to the server. The transaction id is the server order id
	 * that onComplete stored in the role bean, and the receipt and signature come from the
	 * Purchase. Unlike preOfficialPay, it sends no app, user or product fields, and it uses the
	 * activity field last set.
	 */
	public void postOfficialPay(Purchase purchase, RoleBean bean) {
		this.operator = ConstantUtil.FUNC_CODE_MODIFY_ORDER;

		StringBuffer url = new StringBuffer(gameBean.getUrl()).append("client/order/officialPostCharge");

		ModifyOfficialChargeFormBean param = new ModifyOfficialChargeFormBean();
		param.setTransactionId(bean.getTransactionId());
		param.setReceipt(purchase.getOriginalJson());
		param.setSignature(purchase.getSignature());

		param.setAdvChannel(DeviceUtil.getChannelID(activity));
		param.setDeviceNo(DeviceUtil.getDeviceId(activity));
		param.setDevice(DeviceUtil.getLocalMacAddress(activity));
		param.setNetwork(NetWorkUtil.isWifiConnect(activity) ? 0 : 1);
		param.setModel(android.os.Build.MODEL);
		param.setOperatorOs("android" + android.os.Build.VERSION.RELEASE);
		param.setRoleId(bean.getRoleId());
		param.setLevel(bean.getLevel());
		param.setVersion(DeviceUtil.getVersion(activity));
		param.setClientDate(DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

		// Passing the Purchase as postArg lets onComplete hand it to the handler once the server
		// replies.
		HttpConnectionUtil.asyncConnect(url.toString(), param.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST, purchase, this);
	}

	/**
	 * Sends a prepaid card's serial number and PIN for server-side charging, with extra info taken
	 * from the role bean. No postArg is needed because onComplete only forwards this reply to
	 * onFinished.
	 */
	public void cardPay(int userId, RoleBean roleBean, String serialNo, String pin, int channel, int cardType, String productId) {
		operator = ConstantUtil.FUNC_CODE_CARD_PAY;
		
		StringBuffer url = new StringBuffer(gameBean.getUrl()).append("client/order/cardCharge");
		
		CardChargeFormBean param = new CardChargeFormBean();
		param.setAppId(gameBean.getAppId());
		param.setUserId(userId);
		param.setGameOrderId(roleBean.getGameOrderId());
		param.setGameZoneId(roleBean.getGameZoneId());
		param.setProductId(productId);
		param.setSource(ConstantUtil.SOURCE_ANDROID);
		param.setSerialNo(serialNo);
		param.setPin(pin);
		param.setChannel(channel);
		param.setCardType(cardType);
		param.setAdvChannel(DeviceUtil.getChannelID(activity));
		param.setDeviceNo(DeviceUtil.getDeviceId(activity));
		param.setDevice(DeviceUtil.getLocalMacAddress(activity));
		param.setNetwork(NetWorkUtil.isWifiConnect(activity) ? 0 : 1);
		param.setModel(android.os.Build.MODEL);
		param.setOperatorOs("android" + android.os.Build.VERSION.RELEASE);
		param.setRoleId(roleBean.getRoleId());
		param.setLevel(roleBean.getLevel());
		param.setVersion(DeviceUtil.getVersion(activity));
		param.setClientDate(DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
		param.setExinfo(roleBean.getExinfo());
		
		HttpConnectionUtil.asyncConnect(url.toString(), param.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST, null, this);
	}
	
	/**
	 * Uses the same fields as cardPay minus the serial number and PIN, for a card charge done
	 * through a web page; extra info is always sent empty.
	 */
	public void cardPayByWebView(int userId, RoleBean roleBean, int channel, int cardType, String productId) {
		operator = ConstantUtil.FUNC_CODE_CARD_PAY_BY_WEBVIEW;

		StringBuffer url = new StringBuffer(gameBean.getUrl()).append("client/order/cardWebCharge");
		
		CardChargeByWebFormBean param = new CardChargeByWebFormBean();
		param.setAppId(gameBean.getAppId());
		param.setUserId(userId);
		param.setGameOrderId(roleBean.getGameOrderId());
		param.setGameZoneId(roleBean.getGameZoneId());
		param.setProductId(productId);
		param.setSource(ConstantUtil.SOURCE_ANDROID);
		param.setChannel(channel);
		param.setCardType(cardType);
		param.setAdvChannel(DeviceUtil.getChannelID(activity));
		param.setDeviceNo(DeviceUtil.getDeviceId(activity));
		param.setDevice(DeviceUtil.getLocalMacAddress(activity));
		param.setNetwork(NetWorkUtil.isWifiConnect(activity) ? 0 : 1);
		param.setModel(android.os.Build.MODEL);
		param.setOperatorOs("android" + android.os.Build.VERSION.RELEASE);
		param.setRoleId(roleBean.getRoleId());
		param.setLevel(roleBean.getLevel());
		param.setVersion(DeviceUtil.getVersion(activity));
		param.setClientDate(DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
		param.setExinfo("");
		
		HttpConnectionUtil.asyncConnect(url.toString(), param.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST, null, this);
	}
	
	/**
	 * Queries the platform coin balance with a GET whose path carries the ids and the signature.
	 * For example, appId 12, exinfo p1 and userId 34 give .../platformRemain/12/p1/34/ followed by
	 * the sign value.
	 */
	public void queryPlatformCoin(int userId, String exinfo) {
		operator = ConstantUtil.FUNC_CODE_QUERY_PLATFORM_COIN;
		
		StringBuffer url = new StringBuffer(gameBean.getUrl()).append("client/order/platformCoin/platformRemain/");
		
		url.append(gameBean.getAppId() + "/")
				.append(exinfo +"/")
				.append(userId + "/");
		
		QueryPlatformCoinForBean param = new QueryPlatformCoinForBean();
		param.setAppId(gameBean.getAppId());
		// exinfo goes into the product id field as well as into the path.
		param.setProductId(exinfo);
		param.setUserId(userId);
		
		// The sign value comes from a parameter map built the same way as the one passed to
		// asyncConnect, so both the path and the map carry it.
		url.append(param.getParamMaps(gameBean.getAppKey()).get("sign"));
		HttpConnectionUtil.asyncConnect(url.toString(), param.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.GET, null, this);
		
	}
	
	/**
	 * Pays with platform coins. The game order, zone, role, level and extra info come from the
	 * PayParamBean rather than from a RoleBean.
	 */
	public void platformCoinPay(int userId, PayParamBean bean, String platformCoin, String productId, int channel, int cardType) {
		operator = ConstantUtil.FUNC_CODE_PLATFORM_PAY;
		
		StringBuffer url = new StringBuffer(gameBean.getUrl()).append("client/order/platformCoin/deduct");
		
		PlatformChargeFormBean param = new PlatformChargeFormBean();
		param.setAppId(gameBean.getAppId());
		param.setUserId(userId);
		param.setGameOrderId(bean.getGameOrderId());
		param.setGameZoneId(bean.getGameZoneId());
		param.setPlatformCoin(platformCoin);
		param.setProductId(productId);
		param.setSource(ConstantUtil.SOURCE_ANDROID);
		param.setChannel(channel);
		param.setCardType(cardType);
		param.setAdvChannel(DeviceUtil.getChannelID(activity));
		param.setDeviceNo(DeviceUtil.getDeviceId(activity));
		param.setDevice(DeviceUtil.getLocalMacAddress(activity));
		param.setNetwork(NetWorkUtil.isWifiConnect(activity) ? 0 : 1);
		param.setModel(android.os.Build.MODEL);
		param.setOperatorOs("android" + android.os.Build.VERSION.RELEASE);
		param.setRoleId(bean.getRoleId());
		param.setLevel(bean.getLevel());
		param.setVersion(DeviceUtil.getVersion(activity));
		param.setClientDate(DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
		param.setExinfo(bean.getExInfo());
		
		HttpConnectionUtil.asyncConnect(url.toString(), param.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST, null, this);
	}
	/**
	 * 
	 *查询订单列表 
	 */
	public void orderList(int userId, String flag) {
		operator = ConstantUtil.FUNC_CODE_ORDER_LIST;
		
		StringBuffer url = new StringBuffer(gameBean.getUrl());
		Map<String, Object> paramMap = new HashMap<String, Object>();
		
		paramMap.put("appId", gameBean.getAppId());
		paramMap.put("userId", userId);
		
		// The signature is the MD5 of appId, userId and the app key joined as text. For example,
		// appId 12 and userId 34 hash "1234" followed by the key. flag is placed in the path but
		// is not signed.
		StringBuffer sign = new StringBuffer();
		sign.append(String.valueOf(gameBean.getAppId()));
		sign.append(userId);
		sign.append(gameBean.getAppKey());
		
		paramMap.put("sign", CryptogramUtil.encryptMD5(sign.toString()));
		
		// The path repeats appId, userId and flag, then the same MD5 value that the map also
		// carries under sign.
		url.append("client/order/getOrderList/" + String.valueOf(gameBean.getAppId()) + "/"
				+ userId + "/" + flag + "/" +
				CryptogramUtil.encryptMD5(sign.toString()));
		
		HttpConnectionUtil.asyncConnect(url.toString(), paramMap, HttpConnectionUtil.HttpMethod.GET, null, this);
	}
	
	/**
	 * Queries one order's status. Signing follows orderList but uses the game order id in place of
	 * the user id, and appId goes into the map as a string here.
	 */
	public void getOrderStatu(String gameOrderId) {
		operator = ConstantUtil.FUNC_CODE_QUERY_ORDER_STATU;
		
		StringBuffer url = new StringBuffer(gameBean.getUrl());
		Map<String, Object> paramMap = new HashMap<String, Object>();
		
		paramMap.put("appId", String.valueOf(gameBean.getAppId()));
		paramMap.put("gameOrderId", gameOrderId);
		
		StringBuffer sign = new StringBuffer();
		sign.append(String.valueOf(gameBean.getAppId()));
		sign.append(gameOrderId);
		sign.append(gameBean.getAppKey());
		
		paramMap.put("sign", CryptogramUtil.encryptMD5(sign.toString()));
		
		url.append("client/order/queryOrderInfo/")
				.append(gameBean.getAppId()).append("/")
				.append(gameOrderId).append("/")
				.append(CryptogramUtil.encryptMD5(sign.toString()));
		
		HttpConnectionUtil.asyncConnect(url.toString(), paramMap, HttpConnectionUtil.HttpMethod.GET, null, this);

	}
	
	/**
	 * Routes a reply by the stored operator. For the pre-charge, a JSON code of 200 starts the
	 * billing purchase, any other code is passed raw to onFinished, and a parse or cast failure is
	 * reported as the not-connected error. Every other operator goes to onFinished, and the
	 * post-charge reply is first forwarded to the handler.
	 */
	@Override
	public void onComplete(String msg, Object postArg) {
		if(operator == ConstantUtil.FUNC_CODE_PRE_OFFICIAL_PAY) {
			try {
				JSONObject json = new JSONObject(msg);
				int code = json.getInt("code");
				if (code == 200) {
					String gameOrderId = json.getString("gameOrderId");
					
					// When billing setup failed or the helper was disposed, nothing is launched
					// and no callback is made for this reply.
					if (iabHelper != null) {
					    GooglePlayParam gPparam = (GooglePlayParam)postArg;
					    RoleBean bean = gPparam.getRoleBean();
					    // The server's gameOrderId becomes the transaction id that postOfficialPay
					    // sends later. The whole role bean is serialized to JSON and given to the
					    // purchase flow as its extra data string.
					    bean.setTransactionId(gameOrderId);
	                    iabHelper.launchPurchaseFlow(gPparam.getActivity(), gPparam.getProductId(), RC_REQUEST, purchaseFinishedListener, new Gson().toJson(bean));
					}
				} else if (TorveRiaSDK.sdkCallbacks != null) {
					TorveRiaSDK.sdkCallbacks.onFinished(operator, msg);
				}
			} catch (Exception e) {
				TorveRiaSDK.sdkCallbacks.onFault(operator, ResourceUtil.getStringId(activity, "error_net_not_connected"));
			}
		} else {
			// The handler message is sent before onFinished, so the Purchase reaches the handler
			// even when no SDK callback is registered.
			if (operator == ConstantUtil.FUNC_CODE_MODIFY_ORDER) {
				Message message = new Message();
				message.what = 0;
				message.obj = postArg;
				handler.sendMessage(message);
			}
			
			if (TorveRiaSDK.sdkCallbacks != null) {
				TorveRiaSDK.sdkCallbacks.onFinished(operator, msg);
			}
		}
	}

	/**
	 * A transport failure is reported as the not-connected string id under the current operator.
	 * No postArg is available here, so a failed pre-charge starts no purchase.
	 */
	@Override
	public void onFault() {
		if (TorveRiaSDK.sdkCallbacks != null) {
			TorveRiaSDK.sdkCallbacks.onFault(operator, ResourceUtil.getStringId(activity, "error_net_not_connected"));
		}
	}
}
