/*
 * Supports press-twice-to-exit: doExitInOneSecond raises the exiting flag and runs exitTask after
 * one second on a fresh HandlerThread, which is then quit.
 */
package com.garlelio.sdk.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * <p>Description:该类双击退出时候使用</p>
 */
public class Exit {
    boolean exiting = false;
    private Runnable exitTask = new ExitRunnable(this);

    public void doExitInOneSecond() {
        //设为true
        exiting = true;
        final HandlerThread handlerThread = new HandlerThread("doTask");
        handlerThread.start();
        // Both tasks share this looper and the same delay, so exitTask runs before quit; each call
        // starts its own thread.
        Handler exitHandler = new Handler(handlerThread.getLooper());
        //延迟1秒执行
        exitHandler.postDelayed(exitTask, 1000L);
        //执行后结束该线程
        exitHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handlerThread.quit();
            }
        }, 1000L);
    }

    public boolean isExit() {
        return exiting;
    }

    public void setExit(boolean b) {
        exiting = b;
    }
}
