/*
 * Installs a process-wide handler for uncaught exceptions when the application is created. On a
 * crash it stops AppCheckService and then passes the exception to whatever default handler was
 * installed before, so the platform's usual crash handling still runs.
 */
package com.garlelio.sdk.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.garlelio.sdk.service.AppCheckService;

public class CrashApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
	}
	
	public static class CrashHandler implements Thread.UncaughtExceptionHandler {
		 
	    //系统默认的UncaughtException处理类
	    private Thread.UncaughtExceptionHandler defaultHandler;
	    //CrashHandler实例
	    private static CrashHandler instance;
	    //程序的Context对象
	    private Context mContext;

	    /** 保证只有一个CrashHandler实例 */
	    private CrashHandler() {
	    }

	    /** 获取CrashHandler实例 ,单例模式 */
	    public static CrashHandler getInstance() {
	        // The instance is made lazily on first call, with no locking.
	        if (instance == null) {
	            instance = new CrashHandler();
	        }
	        return instance;
	    }

	    /**
	     * 初始化
	     */
	    public void init(Context context) {
	        mContext = context;
	        if (Thread.getDefaultUncaughtExceptionHandler() != this) {  //再次初始化时不把自己当作默认处理器
	            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();  //获取系统默认的UncaughtException处理器
	        }
	        Thread.setDefaultUncaughtExceptionHandler(this);  //设置该CrashHandler为程序的默认处理器
	    }

	    @Override
	    public void uncaughtException(Thread thread, Throwable ex) {
	        // mContext is set by init, so this handler relies on init having run, which onCreate
	        // ensures.
	        Intent intent = new Intent (mContext,AppCheckService.class);   //停止后台的AppCheckService
	        mContext.stopService(intent);
	        // When no earlier handler was saved, the exception goes no further than stopping the
	        // service.
	        if (defaultHandler != null) {  //交给系统默认的处理器，结束进程
	            defaultHandler.uncaughtException(thread, ex);
	        }
	    }

	}
}
