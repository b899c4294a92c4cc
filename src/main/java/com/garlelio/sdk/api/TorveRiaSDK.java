/*
 * Serves as the game's single entry point: a lazily created singleton that holds the managers,
 * database helpers and game settings, and opens the SDK screens. initSDK must run first. It stores
 * the activity, builds the game settings and config, and starts SdkDataInitTask on a background
 * thread. Screens that need a finished initialization check initSuccess and otherwise report
 * onInitSuccess(false) to the game callback. Results reach the game through two static listener
 * slots, and destroySDK tears down billing, user state and the databases.
 */
package com.garlelio.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.garlelio.sdk.activity.CGAdActivity;
import com.garlelio.sdk.activity.CGLoginActivity;
import com.garlelio.sdk.activity.CGLoginSuccessView;
import com.garlelio.sdk.activity.CGPayCenterFragmentActivity;
import com.garlelio.sdk.activity.LoginProgressActivity;
import com.garlelio.sdk.activity.SelectChargeTypeActivity;
import com.garlelio.sdk.analysis.DataAnalysisImpl;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.api.callback.IDispatcherGameCallback;
import com.garlelio.sdk.bean.AdInfo;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.service.AppCheckService;
import com.garlelio.sdk.util.DBHelper;
import com.garlelio.sdk.util.NormalDBHelper;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.AlertDialog;

/**
 * <p class="tags">
 * 游戏sdk初始化
 * </p>
 * 
 */
public class TorveRiaSDK {
	
	public static final String TAG = TorveRiaSDK.class.getName();
	Activity activity;
	private static TorveRiaSDK instance;

	/**
	 * Creates the instance on first use. The inner check under the lock makes concurrent first
	 * calls create only one instance, and later calls return it without locking.
	 */
	public static TorveRiaSDK getInstance() {
		if (instance == null) {
			synchronized (TorveRiaSDK.class) {
				if (instance == null) {
					instance = new TorveRiaSDK();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Apart from configManager, these managers and helpers are not assigned in initSDK, so the
	 * getters return whatever was set elsewhere.
	 */
	private ConfigManager configManager;
	UserManager userManager;
	OrderManager orderManager;
	GameBarManager gameBarManager;
	DataAnalysisImpl analysis;
	
	/**
	 * These are single static slots, so adding a listener replaces the previous one. OrderManager
	 * reads sdkCallbacks directly for its results.
	 */
	public static IDispatcherCallback sdkCallbacks;
    public static IDispatcherGameCallback gameCallbacks;
    
    GameBean gameBean;
    CGLoginSuccessView loginSuccessView;
    RedPointManager redPointManager;
    
    /**
     * Gate read by showLogin, autoLogin, showPayment and destroySDK.
     */
    boolean initSuccess = false;
    private boolean debug = false;
    
    DBHelper dbHelper;
    NormalDBHelper normalDbHelper;



	/**
	 * The context must be an Activity, because it is cast and kept for starting screens and
	 * dialogs. The method returns this so calls can be chained.
	 */
	public TorveRiaSDK initSDK(String url, int appId, String appKey, Context context) {

		activity =  (Activity) context;
		gameBean = new GameBean(url, appId, appKey, "");
		configManager = new ConfigManager(context, gameBean);
		// Data setup runs off the calling thread, so initSuccess and the database helpers may not
		// be ready when initSDK returns.
		new Thread(new SdkDataInitTask(this, context)).start();

		return this;
	}
	
	/**
	 * sdkInitialized is set by initSdkDBData, and netInit is set by setNetinit.
	 */
	boolean sdkInitialized = false;
	boolean netInit = false;

	Handler mHandler = new SdkInitHandler(this);

	/**
	 * gameCallbacks must be registered before this is called, because the not-initialized branch
	 * calls it without a null check.
	 */
	public void showLogin() {
		if (initSuccess) {
			Intent intent = new Intent(activity,CGLoginActivity.class);
			activity.startActivity(intent);
		} else {
			gameCallbacks.onInitSuccess(initSuccess);
		}
	}

	/**
	 * Looks up the app's last logged-in user, where -1 means none. In that case, or when no saved
	 * info exists, the normal login screen is used. Otherwise the saved credentials go to
	 * LoginProgressActivity, with isAutoLogin passed as the string "true". normalDbHelper must
	 * already be set.
	 */
	public void autoLogin() {

		int appId = gameBean.getAppId();
		int userId = normalDbHelper.querLastLoginByAppId(appId);
		UserInfoBean info = null;
		if (userId == -1) {
			info = null;
		} else {
			info = normalDbHelper.queryLastUserInfoByUserId(userId);
		}
		if (info == null) {
			showLogin();
		} else {
			if (initSuccess) {
				Intent intent = new Intent(activity, LoginProgressActivity.class);
				intent.putExtra("userType", info.getUserType());
				intent.putExtra("accountType", info.getAccountType());
				intent.putExtra("password", info.getUserPassword());
				intent.putExtra("userName", info.getUserName());
				intent.putExtra("nickName", info.getNickName());
				intent.putExtra("email", info.getEmail());
				intent.putExtra("isAutoLogin", "true");
				activity.startActivity(intent);
			} else {
				gameCallbacks.onInitSuccess(initSuccess);
			}
		}
	}
	
	public void bindZone() {
		userManager.bindZone();
	}
	
	public void bindZone(String zoneId, String roleId, String level) {
		userManager.bindZone(zoneId, roleId, level);
	}

	public void showPayment() {
		if (initSuccess) {
			Intent intent = new Intent(activity,CGPayCenterFragmentActivity.class);
			activity.startActivity(intent);
		} else {
			gameCallbacks.onInitSuccess(initSuccess);
		}
	}

	/**
	 * Unlike showPayment, this opens the charge-type screen without checking initSuccess. The
	 * PayParamBean travels under the bundle key gameBean.
	 */
	public void startPay(PayParamBean payParam) {
		Intent intent = new Intent(activity, SelectChargeTypeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("gameBean", payParam);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
	/**
	 * Reads the static instance, so it always acts on the singleton's game bar.
	 */
	public void showGameBar() {
		instance.getGameBarManager().show();
	}
	
	public void closeGameBar() {
		TorveRiaSDK.getInstance().getGameBarManager().dismiss();
	}

	public void showAdvPage() {

		Intent intent = new Intent(activity, CGAdActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * When the config's ad info has a pause ad, that page is shown instead of the quit dialog. In
	 * the dialog, the confirm label sits on the negative button, wired to ExitClickListener, and
	 * the cancel label sits on the positive button, wired to EmptyClickListener.
	 */
	public void logout() {
		AdInfo adInfo = TorveRiaSDK.getInstance().getConfigManager().getAdInfo();

		if (adInfo != null && adInfo.isHasPause()) {
			showAdvPage();
		} else {
			new AlertDialog(activity)
					.builder()
					.setTitle(
							activity.getString(ResourceUtil.getStringId(activity,
									"hint_hint")))
					.setMsg(
							activity.getString(ResourceUtil.getStringId(activity,
									"detail_quite_game")))
					.setNegativeButton(
							activity.getString(ResourceUtil.getStringId(activity,
									"alert_button_confirm")),
							new ExitClickListener(this))
					.setPositiveButton(
							activity.getString(ResourceUtil.getStringId(activity,
									"alert_button_cancel")),
							new EmptyClickListener(this)).show();
		}
	}
	
	/**
	 * 退出方法
	 */
	public void destroySDK() {
		// The SDK listener is cleared first and the check service is stopped whatever initSuccess
		// is. gameCallbacks and the singleton itself stay in place.
		sdkCallbacks = null;

		Intent intent = new Intent(activity, AppCheckService.class);
		activity.stopService(intent);

		// Manager teardown happens only after a successful init, because the managers and helpers
		// below are dereferenced without null checks.
		if (TorveRiaSDK.getInstance().initSuccess) {

			// Matches OrderManager.handleSetupFailure; if that already released the helper, it is
			// null here and this step is skipped.
			if (orderManager.getIabHelper() != null) {
				orderManager.getIabHelper().dispose();
                orderManager.setIabHelper(null);
			}

			userManager.setUserInfoBean(null);
			configManager.getProductMaps().clear();
			configManager.getChannels().clear();
			gameBarManager.setLogin(false);
			
			normalDbHelper.setDataBaseNULL();
			dbHelper.setDataBaseNULL();



		}

	}
	
	public GameBean getGameBean() {
		return gameBean;
	}

    /**
     * 添加游戏界面回调
     * @param msgDispatcher
     */
    public static void addGameListener(IDispatcherGameCallback msgDispatcher) {
    	gameCallbacks = msgDispatcher;
    }
    
    /**
     * 移除游戏界面回调
     */
    public static void removeGameListener() {
    	gameCallbacks = null;
    }
    
    /**
     * 添加SDK回调
     * @param msgDispatcher
     */
    public static void addSDKListener(IDispatcherCallback msgDispatcher) {
    	sdkCallbacks = msgDispatcher;
    }
    
    /**
     * 移除SDK回调
     */
    public static void removeSDKListener() {
    	sdkCallbacks = null;
    }
    
	public UserManager getUserManager() {
		return userManager;
	}

	public OrderManager getOrderManager() {
		return orderManager;
	}

	public ConfigManager getConfigManager() {
		return configManager;
	}
	
	public RedPointManager getRedPointManager() {
		return redPointManager;
	}

	public DataAnalysisImpl getAnalysis() {
		return analysis;
	}

	public GameBarManager getGameBarManager() {
		return gameBarManager;
	}

	public void setGameBarManager(GameBarManager gameBarManager) {
		this.gameBarManager = gameBarManager;
	}
	
	public NormalDBHelper getDbManager() {
		return normalDbHelper;
	}
	
	public DBHelper getDbHelper() {
		return dbHelper;
	}

	public void setDbHelper(DBHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	public boolean isInitSuccess() {
		return initSuccess;
	}
	
	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	
	public CGLoginSuccessView getLoginSuccessView() {
		return loginSuccessView;
	}
	
	public void setNetinit(boolean netinit) {
		netInit = netinit;
	}

	/**
	 * 数据库初始化完毕
	 */
	void initSdkDBData() {
		// Marks the database data ready by setting sdkInitialized; initSuccess is not changed
		// here.
		sdkInitialized = true;
	}
}
