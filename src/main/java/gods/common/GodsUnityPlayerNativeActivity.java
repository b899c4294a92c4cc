/*
 * Base activity for the Unity player, which a concrete subclass completes by supplying an IChannel
 * from CreateChannel. onCreate overlays a short splash, keeps the screen on, obtains the channel,
 * hands it to the application object by reflection and sets up a Handler for back-key events. The
 * public methods are entry points that forward to that channel, converting the values where
 * needed. It also reports pause and resume to MobclickAgent, and the channel is detached from the
 * application in onDestroy.
 */
package gods.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Locale;

public abstract class GodsUnityPlayerNativeActivity extends
		UnityPlayerNativeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first because setFirstSplash adds its overlay to mUnityPlayer.
		super.onCreate(savedInstanceState);
		int splashId = GodsHelper.getDrawableResourceId(this, "firstsplash");
		if (splashId > 0) {
			setFirstSplash(this, splashId);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		m_channel = CreateChannel();
		// A subclass returning null stops startup here, since every forwarding method dereferences
		// m_channel.
		if (m_channel == null) {
			throw new ExceptionInInitializerError("CreateChannel");
		}
		SetApplicationChannel(m_channel);
		// Created on the thread running onCreate, so OnKeyBack callers on any thread have the
		// channel's OnKeyBack run on that thread's looper.
		m_eventHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Event_KeyBack:
					m_channel.OnKeyBack();
					break;
				}
				super.handleMessage(msg);
			}
		};
		MobclickAgent.updateOnlineConfig(this);
	}

	private void SetApplicationChannel(IChannel channel) {
		try {
			Context context = getApplicationContext();
			Class<? extends Context> contextClass = context.getClass();
			// getDeclaredMethod looks only at the application's own class, so that class must
			// itself declare SetChannel(IChannel); any lookup or invocation failure is rethrown as
			// a RuntimeException.
			Method method = contextClass.getDeclaredMethod("SetChannel",
					IChannel.class);
			method.invoke(context, channel);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	final int Event_KeyBack = 1;
	protected abstract IChannel CreateChannel();
	IChannel m_channel;
	Handler m_eventHandler;
	LinearLayout linearLayout;

	void setFirstSplash(Context context, int splashId) {
		linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		linearLayout.setGravity(Gravity.CENTER);
		// The metadata value is a hex color without its leading '#', which is added here before
		// parsing.
		String color = GodsHelper.getMetaDataValue(context,
				"Gods_SplashBackgroundColor");
		if (color != null) {
			linearLayout.setBackgroundColor(Color.parseColor("#" + color));
		}
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The larger display side is taken as the width, so the screen size is always measured as
		// landscape: a 1080x1920 display gives 1920x1080.
		int screenWidth = Math.max(displayMetrics.widthPixels,
				displayMetrics.heightPixels);
		int screenHeight = Math.min(displayMetrics.widthPixels,
				displayMetrics.heightPixels);
		Resources r = context.getResources();
		// The bitmap is decoded only to measure it; the ImageView loads the image again from its
		// resource id.
		InputStream is = r.openRawResource(splashId);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		try {
			is.close();
		} catch (IOException e) {
		}
		Bitmap bmp = bmpDraw.getBitmap();
		int splashWidth = bmp.getWidth();
		int splashHeight = bmp.getHeight();
		ImageView imageView = new ImageView(this);
		imageView.setVisibility(ImageView.VISIBLE);
		imageView.setImageResource(splashId);
		// Example on a 1920x1080 screen: an 800x600 splash keeps its own size, while a 2048x600
		// one gets the full screen box and CENTER_INSIDE scales it down to fit.
		if (splashWidth < screenWidth && splashHeight < screenHeight) {
			imageView
					.setLayoutParams(new ViewGroup.LayoutParams(splashWidth,
							splashHeight));
		} else {
			imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth,
					screenHeight));
		}
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mUnityPlayer.addView(linearLayout);
		linearLayout.addView(imageView);
		mUnityPlayer.bringChildToFront(linearLayout);
		// The overlay is removed 1500 ms later.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mUnityPlayer.removeView(linearLayout);
			}
		}, 1500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Called before super.onDestroy so the application no longer holds this activity's
		// channel.
		SetApplicationChannel(null);
		super.onDestroy();
	}

	public void ShowFloatButton(boolean isShow) {
		m_channel.ShowFloatButton(isShow);
	}

	public void OpenUrl(String url) {
		m_channel.OpenUrl(url);
	}

	public void ShowLoginWindow() {
		m_channel.ShowLoginWindow();
	}

	public void SendPlayerInfo(String userId, String userName, int level,
			int serverId, String serverName) {
		m_channel.SendPlayerInfo(userId, userName, level, serverId, serverName);
	}

	public void Recharge(String channelUserId, String userName, String orderId,
			String goodsName, int goodsId, int price, String callbackUrl,
			String requestOrderIdUrl) {
		m_channel.Recharge(channelUserId, userName, orderId, goodsName,
				goodsId, price, callbackUrl, requestOrderIdUrl);
	}

	public void RechargeComplete(String orderId, int goodsId) {
		m_channel.RechargeComplete(orderId, goodsId);
	}

	public void Logout() {
		m_channel.Logout();
	}

	public String GetChannelId() {
		return m_channel.GetChannelId();
	}

	public String GetAid() {
		return m_channel.GetAid();
	}

	public String GetLogoSprite() {
		return m_channel.GetLogoSprite();
	}

	public boolean IsGoodsListInSdk() {
		return m_channel.IsGoodsListInSdk();
	}

	public void HandleChannelButton() {
		m_channel.HandleChannelButton();
	}

	public String GetSystemLanguage() {
		final Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		String country = locale.getCountry();
		// Gives, for example, "en-US"; a locale with no country yields "en-".
		return String.format("%s-%s", language, country);
	}

	public void RegisterNotification(int id, long triggerTime_SecondsSince1970,
			boolean repeat, String title, String content) {
		// Callers pass seconds since 1970 while the channel expects milliseconds, so 60 seconds
		// becomes 60000.
		m_channel.RegisterNotification(id,
				triggerTime_SecondsSince1970 * 1000L, repeat, title, content);
	}

	public void UnregisterNotification(int id) {
		m_channel.UnregisterNotification(id);
	}

	public void OnKeyBack() {
		m_eventHandler.sendEmptyMessage(Event_KeyBack);
	}
}
