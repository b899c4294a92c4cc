/*
 * Keeps a floating game bar in step with the foreground app. onCreate starts one background poller
 * that, once a second, asks shouldShowGameBar and then tells the SDK's game bar manager to show or
 * dismiss the bar. The wish to show arrives as the "show" boolean extra of start intents. The
 * poller keeps looping only while this app still owns a task with activities, and onDestroy
 * interrupts it.
 */
package com.garlelio.sdk.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.garlelio.sdk.api.TorveRiaSDK;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppCheckService extends Service {
    public static final String TAG = "AppCheckService";

    private boolean topIsOwnApp;
    private boolean running;
    /**
     * Volatile because onStartCommand writes it on the main thread while the poller thread reads
     * it.
     */
    private volatile boolean showRequested;
    private ActivityManager activityManager;
    private ExecutorService executor;

    @Override
    public void onCreate() {
        super.onCreate();
        activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        // A single worker runs the one poller, so checks never overlap; shutdownNow in onDestroy
        // interrupts that worker and ends the sleep.
        executor = Executors.newSingleThreadExecutor();
        executor.execute(new ForegroundPoller());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, and the last showRequested is kept as it is.
        if (null == intent) {
            return Service.START_STICKY;
        }
        // Passing the current value as the default means an intent without "show" leaves the wish
        // unchanged.
        showRequested = intent.getBooleanExtra("show", showRequested);
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }


    /**
     * Recomputes both flags on every call: topIsOwnApp from the single top task, and running from
     * the first task in the full list whose base activity is this package. For example, tasks
     * [other, own with 3 activities] give running true, and an empty list leaves both false.
     */
    private boolean shouldShowGameBar() {
        running = false;
        topIsOwnApp = false;
        //判断前台的应用是否为当前应用
        List<ActivityManager.RunningTaskInfo> runTaskInfo = activityManager.getRunningTasks(1);
        if (runTaskInfo != null && !runTaskInfo.isEmpty()) {
            ActivityManager.RunningTaskInfo info = runTaskInfo.get(0);
            if (info != null) {
                topIsOwnApp = info.topActivity.getPackageName().equals(getPackageName());
                //判断当前应用是否在后台运行
                running = false;
                List<ActivityManager.RunningTaskInfo> listTaskInfo = activityManager.getRunningTasks(Integer.MAX_VALUE);
                if (listTaskInfo != null) {
                    for (int i = 0; i < listTaskInfo.size(); i++) {
                        ActivityManager.RunningTaskInfo info1 = listTaskInfo.get(i);
                        if (info1 != null) {
                            if (info1.baseActivity.getPackageName().equals(getPackageName())) {
                                running = info1.numActivities != 0;
                                break;
                            }
                        }
                    }
                }


            }
        }

        // running only steers the poller loop; the answer needs this app on top and a prior show
        // request.
        return topIsOwnApp && showRequested;
    }

    private final class ForegroundPoller implements Runnable {
        @Override
        public final void run() {
            // Sleeping first delays the first check by one second. Once shouldShowGameBar leaves
            // running false the loop ends, and only onCreate starts a poller again.
            do  {
                try {
                    //每隔一秒就检测一下是否应该显示悬浮窗
                    Thread.sleep(1000);
                } catch(InterruptedException e) {
                    return;  //服务销毁时停止检测
                }
                if (shouldShowGameBar()) {
                    TorveRiaSDK.getInstance().getGameBarManager().showInternal();
                } else {
                    TorveRiaSDK.getInstance().getGameBarManager().dismissInternal();
                }
            } while (running);
        }
    }
}
