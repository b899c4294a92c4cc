/*
 * Runnable that prepares the SDK's local storage. It loads the SQLCipher native libraries, creates
 * both database helpers on the SDK, seeds data, then posts HANDLER_SUCCESS so that the SDK handler
 * can finish initialization.
 */
package com.garlelio.sdk.api;

import android.content.Context;

import com.garlelio.sdk.util.ConstantUtil;
import com.garlelio.sdk.util.DBHelper;
import com.garlelio.sdk.util.DataHelper;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.NormalDBHelper;

import net.sqlcipher.database.SQLiteDatabase;

final class SdkDataInitTask implements Runnable {
    final TorveRiaSDK sdk;
    private final Context context;
    
    SdkDataInitTask(TorveRiaSDK sdk, Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    @Override
    public final void run() {
    	// loadLibs has to come before any SQLCipher database is opened, so it is the first step.
    	SQLiteDatabase.loadLibs(context);
    	sdk.dbHelper = new DBHelper(context);
    	sdk.normalDbHelper = new NormalDBHelper(context);
    	DataHelper dataHelper = new DataHelper(context);
    	dataHelper.initData();
    	sdk.initSdkDBData();
    	LogUtil.d(TorveRiaSDK.TAG, "数据库整理完毕");
    	sdk.mHandler.sendEmptyMessage(ConstantUtil.HANDLER_SUCCESS);
    }
}
