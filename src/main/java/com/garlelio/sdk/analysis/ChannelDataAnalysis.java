/*
 * Starts and feeds the ad and attribution trackers for the game's channel, using keys from the
 * JSON asset file channels_<appId>.txt. onInit must run first: it loads the file into
 * channelConfig, and onRegister, onLogin and onPay report nothing except to Vstar until that has
 * loaded. Each event is routed the same way: the mobvistaSDK channel goes to VstarTracker, while
 * any other channel goes to whichever services have a non-empty key. The product list served by
 * getProductInfos also comes from the same file.
 */
package com.garlelio.sdk.analysis;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.facebook.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.gson.Gson;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.ChannelConfigBean;
import com.garlelio.sdk.util.DeviceUtil;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.evlato.vstar.VstarTracker;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import vn.adflex.tracking.android.AdFlexTracker;

/*
 * Channel keys are read from the asset file channels_<appId>.txt
 */

public class ChannelDataAnalysis implements DataAnalysisImpl {
	/**
	 * Parsed asset file, or null when it could not be read or parsed; the other methods check it
	 * for null.
	 */
	private ChannelConfigBean channelConfig;
	public static final String TAG = ChannelDataAnalysis.class.getName();
	private int appId;
	private AssetManager assets;
	
	
	@Override
	public void onInit(Activity context) {
		appId=TorveRiaSDK.getInstance().getGameBean().getAppId();
		assets=context.getAssets();
		try {
			Gson gson = new Gson();
			InputStream in = assets.open("channels_"+appId+".txt");
			int length = in.available();
			// The buffer is sized by available() and filled by one read(), so the whole small
			// asset is expected to arrive at once.
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			String json = new String(buffer, "utf-8");
			channelConfig = gson.fromJson(json, ChannelConfigBean.class);
			
			// If the parsed JSON has no channel section, this log line throws inside the try and
			// lands in the catch, so no tracker is started.
			Log.v(TAG, "appid ::::"+ appId +"\n talkingdata  ::::" + channelConfig.getChannel().getTalkingdata() + "\n appsflyer ::::" + channelConfig.getChannel().getAppsFlyer()
					+"\n facebook :::: " + channelConfig.getChannel().getFacebook() + "\n charboost appid :::: " + channelConfig.getChannel().getCharboostAppId()+
					"\n charboost appSignature :::::" + channelConfig.getChannel().getCharboostAppSignature()+"\n eway ::::"+channelConfig.getChannel().getEway() +
					"\n mobvista ::::"+ channelConfig.getChannel().getMobvistaSDKAppId());
		} catch (Throwable e) {
			// Any failure, from a missing asset to bad JSON, is only logged; onInit never throws
			// for it.
			Log.e(TAG, "channels_" + appId + ".txt not loaded, no tracker is started", e);
		}
		
		// The mobvistaSDK channel reports only to VstarTracker and starts none of the trackers
		// below, nor does any channel whose config did not load.
		if(DeviceUtil.getAdvChannel(context).equals("mobvistaSDK")){
			VstarTracker.init(context);   
			VstarTracker.trackInstallEvent(context); 
		}else if(channelConfig != null){
			// AdFlex needs both an eway key and the adflex channel; an eway key under any other
			// channel is ignored.
			if(!channelConfig.getChannel().getEway().equals("") && DeviceUtil.getAdvChannel(context).equals("adflex")){
				AdFlexTracker.getInstance(context).setApId(channelConfig.getChannel().getEway());
				AdFlexTracker.getInstance(context).track();
			}
			
			// talkingdata
			if(!channelConfig.getChannel().getTalkingdata().equals("")){
				// The advertising channel name goes to TalkingData as its channel id, so installs
				// are split by channel there.
				TalkingDataAppCpa.init(context, channelConfig.getChannel().getTalkingdata(), DeviceUtil.getAdvChannel(context));
			}
			
			// facebook 
			if(!channelConfig.getChannel().getFacebook().equals("")){
				AppEventsLogger.activateApp(context, channelConfig.getChannel().getFacebook());
			}
			
			// charboost
			if(!channelConfig.getChannel().getCharboostAppId().equals("")){
				Chartboost cb = Chartboost.sharedChartboost();
				// Chartboost is driven through onCreate, then onStart, then startSession in that
				// order; the null last argument means no delegate.
				cb.onCreate(context, channelConfig.getChannel().getCharboostAppId(), channelConfig.getChannel().getCharboostAppSignature(),null);
				cb.onStart(context); 
				cb.startSession();
			}
			
			// appsflyer 
			if(!channelConfig.getChannel().getAppsFlyer().equals("")){
				AppsFlyerLib.setAppsFlyerKey(channelConfig.getChannel().getAppsFlyer());
				AppsFlyerLib.sendTracking(context);
			}
			
			//google conversion
			if(!channelConfig.getChannel().getAdMobId().equals("") && DeviceUtil.getAdvChannel(context).equals("88box")){
				//AdWords
				AdWordsConversionReporter.reportWithConversionId(
						context,
						channelConfig.getChannel().getAdMobId(),
						channelConfig.getChannel().getAdMobValue(), "0.00", false); 
			}
		}    
	}

		
	/**
	 * Follows the same split as onInit. mobvistaSDK sends the role id from the game callbacks to
	 * Vstar. Other channels with a loaded config report to TalkingData when keyed, and always to
	 * AppsFlyer and Facebook.
	 */
	@Override
	public void onRegister(int register_type, Activity context) {
		if(DeviceUtil.getAdvChannel(context).equals("mobvistaSDK")){
			// The registration type goes out as a string, together with the role id that the
			// game's callback returns at this moment.
			VstarTracker.trackRegistrationEvent(context, ""+register_type, TorveRiaSDK.gameCallbacks.onRoleInfo().getRoleId());
		}else if(channelConfig != null){
			if(!channelConfig.getChannel().getTalkingdata().equals("")){
				TalkingDataAppCpa.onRegister(String.valueOf(register_type));
			}
			// AppsFlyer and Facebook are called here without checking their keys, unlike
			// TalkingData just above.
			AppsFlyerLib.sendTrackingWithEvent(context, "registration", "");
			AppEventsLogger eventsLogger = AppEventsLogger.newLogger(context, channelConfig.getChannel().getFacebook());
			Bundle bundle = new Bundle();
			bundle.putString("fb_registration_method", String.valueOf(register_type));
			eventsLogger
					.logEvent("fb_mobile_complete_registration",
							bundle);
		}
	}

	
	@Override
	public void onLogin(int login_type, Activity context) {
		if(DeviceUtil.getAdvChannel(context).equals("mobvistaSDK")){
			VstarTracker.trackLoginEvent(context, ""+login_type, TorveRiaSDK.gameCallbacks.onRoleInfo().getRoleId());
		}else if(channelConfig != null){
			if(!channelConfig.getChannel().getTalkingdata().equals("")){
				TalkingDataAppCpa.onLogin(String.valueOf(login_type));
			}
			AppsFlyerLib.sendTrackingWithEvent(context, "login", "");
		}
	}

	
	/**
	 * No purchase is reported here for the mobvistaSDK channel, nor without a loaded config.
	 */
	@Override
	public void onPay(int type, String orderno, double money, String currency, Activity context) {
		if(!DeviceUtil.getAdvChannel(context).equals("mobvistaSDK") && channelConfig != null){
			//talkingdata 
			if(!channelConfig.getChannel().getTalkingdata().equals("")){
				// TalkingData gets the amount cast to int, which drops the fraction: 4.99 is sent
				// as 4.
				TalkingDataAppCpa.onPay(String.valueOf(type), orderno, (int)money, currency);
			}
			
			//facebook
			AppEventsLogger eventsLogger = AppEventsLogger.newLogger(context, channelConfig.getChannel().getFacebook());
			Bundle parameters = new Bundle();
			parameters.putString("fb_content_type", "gameOrderId");
			parameters.putString("fb_content_id", orderno);
			eventsLogger.logEvent("fb_mobile_purchase", parameters);
			// new BigDecimal(double) keeps the exact binary value, so 4.99 becomes
			// 4.9900000000000002131628…; Currency.getInstance throws IllegalArgumentException for
			// a code that is not ISO 4217.
			eventsLogger.logPurchase(new BigDecimal(money), Currency.getInstance(currency));
			
			//appsflyer
			AppsFlyerLib.setCurrencyCode(currency);
			// AppsFlyer gets the amount as String.valueOf(money), so 4.99 is sent as "4.99" in the
			// currency set on the line before.
			AppsFlyerLib.sendTrackingWithEvent(context, "purchase", String.valueOf(money));
		}
	}

	/**
	 * Returns the product list from the channel asset file, or an empty list when it did not load.
	 */
	@Override
	public List<String> getProductInfos() {
		List<String> productInformations= new ArrayList<String>();
		TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean().getProducts();
		return channelConfig == null ? productInformations : channelConfig.getProduct();
	}
}
