/*
 * Talks to the game server for SDK start-up, payment configuration and the message list, and keeps
 * what the replies hold. Building a ConfigManager sends the initSDK request at once. initConfig
 * asks for payment methods, and the reply is filtered by pay parameter, advertising channel and
 * the server's pay flag into productMaps and channels, which callers read through live getters. An
 * initSDK reply with code 200 fills initConfigBean and adInfo and signals TorveRiaSDK's handler.
 * Every outcome is passed on through TorveRiaSDK.sdkCallbacks, except a failed init, which goes to
 * gameCallbacks when no SDK callback is set.
 */
package com.garlelio.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.garlelio.sdk.bean.AdInfo;
import com.garlelio.sdk.bean.CardBean;
import com.garlelio.sdk.bean.ConfigBean;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.GooglePlayBean;
import com.garlelio.sdk.bean.InitConfigBean;
import com.garlelio.sdk.bean.PaymentBean;
import com.garlelio.sdk.bean.WalletBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.ConstantUtil;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.DeviceUtil;
import com.garlelio.sdk.util.HttpConnectionUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the SDK's HTTP requests and handles their replies in onComplete. Each request passes its
 * kind as the tag, and the reply is dispatched on it: 11 is initSDK, 12 is payment config and 19
 * is the message list.
 */
public class ConfigManager implements HttpConnectionUtil.HttpConnectionCallback {

    public static final String TAG = ConfigManager.class.getName();

    private GameBean gameBean;

    private Activity activity;

    private PayParamBean payParam;

    private ConfigBean configBean;

    private InitConfigBean initConfigBean;

    private GooglePlayBean googleBean;
    
    private AdInfo adInfo;

    /**
     * The kind of request sent last. onComplete goes by the kind each request passed as its tag;
     * onFault, which gets no tag, reports this one.
     */
    private int operator;

    /**
     * Payment beans keyed by payment type (1, 2 or 3), holding at most one bean per type.
     */
    private Map<Integer, Object> productMaps = Maps.newHashMap();

    /**
     * Payment methods offered to the user, in server order after filtering; it may hold fewer
     * types than productMaps would suggest for some channels.
     */
    private List<PaymentBean> channels = Lists.newArrayList();

    private Gson gson = new Gson();

    public Map<Integer, Object> getProductMaps() {
        return productMaps;
    }

    public List<PaymentBean> getChannels() {
        return channels;
    }

    public InitConfigBean getInitConfigBean() {
        return initConfigBean;
    }

    public void setInitConfigBean(InitConfigBean initConfigBean) {
        this.initConfigBean = initConfigBean;
    }

    public ConfigBean getConfigBean() {
        return configBean;
    }

    /**
     * The context must be an Activity or the cast throws; the initSDK request is sent before the
     * constructor returns.
     */
    public ConfigManager(Context context, GameBean gameBean) {
        this.activity = (Activity) context;
        this.gameBean = gameBean;
        initSdk();
    }

    public void initSdk() {
        operator = ConstantUtil.FUNC_CODE_INIT_SDK;

        // application server
        StringBuffer url = new StringBuffer(gameBean.getUrl()).append("client/config/initSDK");

        // http param
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appId", gameBean.getAppId());
        params.put("source", ConstantUtil.SOURCE_ANDROID);
        params.put("advChannel", DeviceUtil.getChannelID(activity));
        params.put("clientDate", DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        params.put("version", DeviceUtil.getVersion(activity));
        // network is 0 on Wi-Fi and 1 on any other connection.
        params.put("network", NetWorkUtil.isWifiConnect(activity) ? 0 : 1);
        params.put("model", Build.MODEL);
        params.put("operatorOs", "android" + Build.VERSION.RELEASE);
        params.put("deviceNo", DeviceUtil.getDeviceId(activity));
        params.put("device", DeviceUtil.getLocalMacAddress(activity));
        // The signature is the MD5 of appId, source, advChannel and the app key concatenated in
        // that order; the app key itself is never sent.
        String sign = new StringBuffer().append(params.get("appId")).append(params.get("source"))
                .append(params.get("advChannel")).append(gameBean.getAppKey()).toString();
        sign = CryptogramUtil.encryptMD5(sign);
        params.put("sign", sign);

        HttpConnectionUtil.asyncConnect(url.toString(), params, HttpConnectionUtil.HttpMethod.POST, operator, this);
    }

    public void initConfig(PayParamBean param) {
        // A non-null param here later makes the reply drop Google Play from the offered channels.
        this.payParam = param;
        operator = ConstantUtil.FUNC_CODE_GET_PRODUCT_CONFIG;

        // application server
        StringBuffer url = new StringBuffer(gameBean.getUrl());

        // http param
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appId", String.valueOf(gameBean.getAppId()));

        // Requests client/config/configUrl/<appId>/<version>/1 by GET; appId also travels in
        // params.
        HttpConnectionUtil.asyncConnect(url.append("client/config/configUrl/" + String.valueOf(gameBean.getAppId()) + "/" + DeviceUtil.getVersion(activity) + "/1").toString(), params, HttpConnectionUtil.HttpMethod.GET, operator, ConfigManager.this);
        
    }
    
    public void getMessages() {
    	operator = ConstantUtil.FUNC_CODE_GET_MESSAGE;
    	// application server
        StringBuffer url = new StringBuffer(gameBean.getUrl());

        // http param
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appId", String.valueOf(gameBean.getAppId()));
        params.put("os", 1);
        
        // Requests client/message/messageList/<appId>/1, so the path for appId 1001 ends in
        // messageList/1001/1.
        url.append("client/message/messageList").append("/").append(gameBean.getAppId()).append("/" + 1);

        HttpConnectionUtil.asyncConnect(url.toString(), params, HttpConnectionUtil.HttpMethod.GET, operator, ConfigManager.this);
    }

    @Override
    public void onComplete(String jsonStr, Object obj) {
        // This local copy shadows the field: a reply is dispatched by the tag given to its own
        // request, even if a later request changed the field.
        int operator = (Integer) obj;

        if (operator == ConstantUtil.FUNC_CODE_GET_PRODUCT_CONFIG) {
            try {
                // Both are cleared on every payment reply, including the empty one handled next.
                productMaps.clear();
                channels.clear();

                // A null or empty reply is reported as a network fault and leaves both collections
                // empty.
                if (jsonStr == null || jsonStr.equals("")) {
                    if (TorveRiaSDK.sdkCallbacks != null) {
                        TorveRiaSDK.sdkCallbacks.onFault(operator, ResourceUtil.getStringId(activity, "error_net_not_connected"));
                    }
                    return;
                }

                JSONObject jsonObj = new JSONObject(jsonStr);
                LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
                // The whole reply is also kept as configBean, whose pay flag chooses the filter
                // further down.
                configBean = gson.fromJson(jsonObj.toString(), ConfigBean.class);

                // A missing payments array throws JSONException, which ends in onFault with both
                // collections still empty.
                JSONArray jsonDatas = jsonObj.getJSONArray("payments");

                int type = -1;

                // Results are built in temporary holders, so a JSON error part way through the
                // array publishes nothing.
                Map<Integer, Object> tempMaps = Maps.newHashMap();
                List<PaymentBean> tempChannels = Lists.newArrayList();
                for (int i = 0; i < jsonDatas.length(); i++) {
                    JSONObject item = jsonDatas.getJSONObject(i);

                    // 1: Google Play, 2: 银行卡, 3: 电子钱包
                    type = item.getInt("type");
                    String method = item.getString("method");
                    // A repeated type overwrites the earlier bean in tempMaps but still adds a
                    // second PaymentBean; a type outside 1–3 gets a channel entry and no bean.
                    if (type == 1) {
                        GooglePlayBean bean = gson.fromJson(item.toString(), GooglePlayBean.class);
                        // The Google Play bean is also handed to the ConfigManager that
                        // TorveRiaSDK holds, whatever filtering follows.
                        TorveRiaSDK.getInstance().getConfigManager().setGoogleBean(bean);
                        tempMaps.put(type, bean);
                    } else if (type == 2) {
                        CardBean bean = gson.fromJson(item.toString(), CardBean.class);
                        tempMaps.put(type, bean);
                    } else if (type == 3) {
                        WalletBean bean = gson.fromJson(item.toString(), WalletBean.class);
                        tempMaps.put(type, bean);
                    }
                    tempChannels.add(new PaymentBean(method, type));
                }

                if (payParam != null) {
                    productMaps.putAll(tempMaps);
                    channels.addAll(tempChannels);

                    // delete google play pay channel
                    for (int i = 0; i < channels.size(); i++) {
                        if (channels.get(i).getType() == 1) {

                            // i-- steps back so the element that slid into slot i is checked too:
                            // [GP, GP, card] removes index 0, rechecks index 0, removes again and
                            // ends as [card].
                            channels.remove(i--);
                        }
                    }
                } else {

                    // adflex offers only Google Play; mobvistaSDK and GooglePlay1 offer everything
                    // except Google Play.
                    if(DeviceUtil.getAdvChannel(activity).equals("adflex")){
                        if (tempMaps.containsKey(1)) {
                            GooglePlayBean bean = (GooglePlayBean) tempMaps.get(1);
                            channels.add(new PaymentBean(bean.getMethod(), 1));
                            productMaps.put(1, bean);
                        }
                    }else if(DeviceUtil.getAdvChannel(activity).equals("mobvistaSDK")) {
                        productMaps.putAll(tempMaps);
                        channels.addAll(tempChannels);

                        // delete google play pay channel
                        for (int i = 0; i < channels.size(); i++) {
                            if (channels.get(i).getType() == 1) {
                                channels.remove(i--);
                            }
                        }
                    }else if(DeviceUtil.getAdvChannel(activity).equals("GooglePlay1")) {
                        productMaps.putAll(tempMaps);
                        channels.addAll(tempChannels);

                        // delete google play pay channel
                        for (int i = 0; i < channels.size(); i++) {
                            if (channels.get(i).getType() == 1) {
                                channels.remove(i--);
                            }
                        }

                    }
                    else {
                        // For other channels the server's pay flag decides; any flag value not
                        // listed below opens every method.
                        switch (configBean.getPayFlag()) {
                            // 只开启Google Play支付通道
                            case ConstantUtil.PAY_FLAG_NORMAL:
                                if (tempMaps.containsKey(1)) {
                                    GooglePlayBean bean = (GooglePlayBean) tempMaps.get(1);
                                    channels.add(new PaymentBean(bean.getMethod(), 1));
                                    productMaps.put(1, bean);
                                }

                                break;

                            // 允许时开启第三方支付，否则只开启Google Play支付通道
                            case ConstantUtil.PAY_FLAG_3G:

                                // Under the 3G flag, third-party methods appear only when
                                // NetWorkUtil allows them on the current network; otherwise only
                                // Google Play, if the server sent it.
                                if (NetWorkUtil.isShowThirdPay(activity)) {
                                    productMaps.putAll(tempMaps);
                                    channels.addAll(tempChannels);
                                } else {
                                    if (tempMaps.containsKey(1)) {
                                        GooglePlayBean bean = (GooglePlayBean) tempMaps.get(1);
                                        channels.add(new PaymentBean(bean.getMethod(), 1));
                                        productMaps.put(1, tempMaps.get(1));
                                    }
                                }
                                break;

                            // 全部渠道关闭
                            case ConstantUtil.PAY_FLAG_ALL_CLOSE:

                                // 清除缓存
                                productMaps.clear();
                                // With every channel closed both collections stay empty, yet
                                // onFinished is still called below.
                                channels.clear();

                                break;

                            // 开启全部支付通道
                            default:
                                productMaps.putAll(tempMaps);
                                channels.addAll(tempChannels);
                                break;
                        }
                    }
                }

                // Callers are told only after productMaps and channels hold their final contents,
                // and they receive the raw reply.
                if (TorveRiaSDK.sdkCallbacks != null) {
                    TorveRiaSDK.sdkCallbacks.onFinished(operator, jsonStr);
                }

            } catch (JSONException e) {
                if (TorveRiaSDK.sdkCallbacks != null) {
                    TorveRiaSDK.sdkCallbacks.onFault(operator, ResourceUtil.getStringId(activity, "error_net_not_connected"));
                }
            }
        }

        if (operator == ConstantUtil.FUNC_CODE_INIT_SDK) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
                // A reply whose code is not 200 changes nothing and triggers no callback, so
                // start-up then waits without a success or fault signal.
                if (jsonObj.getInt("code") == 200) {

                    initConfigBean = gson.fromJson(jsonObj.toString(), InitConfigBean.class);

                    // this manager itself: the reply may come before TorveRiaSDK holds it
                    setInitConfigBean(initConfigBean);
                    
                    /**
                     * 获取广告信息 
                     */
                    AdInfo info = new AdInfo();
                    // A missing messages object or key leaves these defaults, so adInfo always
                    // ends up with empty URLs and false flags rather than nulls.
                    String loginUrl = "";
                    String pauseUrl = "";
                    boolean hasLogin = false;
                    boolean hasPause = false;
                    if (jsonObj.has("messages")) {
						JSONObject adObject = jsonObj.getJSONObject("messages");
						
						if (adObject.has("loginMessageUrl")) {
							loginUrl = adObject.getString("loginMessageUrl");
						}
						
						if (adObject.has("pauseMessageUrl")) {
							pauseUrl = adObject.getString("pauseMessageUrl");
						}
						
						if (adObject.has("isHasLogin")) {
							hasLogin = adObject.getBoolean("isHasLogin");
						}
						
						if (adObject.has("isHasPause")) {
							hasPause = adObject.getBoolean("isHasPause");
						}
					}
                    info.setLoginUrl(loginUrl);
                    info.setPauseUrl(pauseUrl);
                    info.setHasLogin(hasLogin);
                    info.setHasPause(hasPause);
                    
                    setAdInfo(info);

                    // The net-init flag is set before the success message is posted, so the
                    // handler already sees it as true.
                    TorveRiaSDK.getInstance().setNetinit(true);
                    TorveRiaSDK.getInstance().mHandler.sendEmptyMessage(ConstantUtil.HANDLER_SUCCESS);

                }
            } catch (JSONException e) {
                if (TorveRiaSDK.sdkCallbacks != null) {
                    TorveRiaSDK.sdkCallbacks.onFault(operator, ResourceUtil.getStringId(activity, "error_net_not_connected"));
                }
            }
        }

        // 消息列表
        if (operator == ConstantUtil.FUNC_CODE_GET_MESSAGE) {
            // The message list is not parsed here; the raw reply, even null or empty, goes
            // straight to the callback.
            if (TorveRiaSDK.sdkCallbacks != null) {
                TorveRiaSDK.sdkCallbacks.onFinished(operator, jsonStr);
            }
        }
    }

    @Override
    public void onFault() {

        // This reports the field's operator, meaning the request sent most recently, and not
        // necessarily the one that failed.
        if (TorveRiaSDK.sdkCallbacks != null) {
            TorveRiaSDK.sdkCallbacks.onFault(operator, ResourceUtil.getStringId(activity, "error_net_not_connected"));
        } else if (TorveRiaSDK.gameCallbacks != null) {
            // Without SDK callbacks, any failed request, not only initSDK, is reported to the game
            // as a failed init.
            TorveRiaSDK.gameCallbacks.onInitSuccess(false);
        }
    }

	public AdInfo getAdInfo() {
		return adInfo;
	}

	public void setAdInfo(AdInfo adInfo) {
		this.adInfo = adInfo;
	}

	public GooglePlayBean getGoogleBean() {
		return googleBean;
	}

	public void setGoogleBean(GooglePlayBean googleBean) {
		this.googleBean = googleBean;
	}

}
