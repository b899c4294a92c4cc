/*
 * Receives install broadcasts and passes each intent on to several tracking library receivers.
 * Which receivers get it depends on the ad channel returned by DeviceUtil for the context.
 */
package com.garlelio.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.MultipleInstallBroadcastReceiver;
import com.google.ads.conversiontracking.InstallReceiver;
import com.garlelio.sdk.util.DeviceUtil;
import com.tendcloud.appcpa.ReferralReceiver;

import vn.adflex.tracking.android.InstallationReceiver;

public class TrackingReceiver extends BroadcastReceiver{
	public static final String TAG = TrackingReceiver.class.getName();

	// Forwards the install broadcast to the trackers of the configured ad channel
	@Override
	public void onReceive(Context context, Intent intent) {
		// Each branch builds fresh receiver objects and calls their onReceive directly with the
		// same context and intent; ReferralReceiver is called on every path.
		if(DeviceUtil.getAdvChannel(context).equals("adflex")){
			new InstallationReceiver().onReceive(context, intent); 
			new ReferralReceiver().onReceive(context, intent); 
		}else if(DeviceUtil.getAdvChannel(context).equals("GooglePlay")){
			new MultipleInstallBroadcastReceiver().onReceive(context, intent); 
			new ReferralReceiver().onReceive(context, intent);
		}else if(DeviceUtil.getAdvChannel(context).equals("88box")){
			new MultipleInstallBroadcastReceiver().onReceive(context, intent); 
			new ReferralReceiver().onReceive(context, intent);
			new InstallReceiver().onReceive(context, intent);
		}else{
			new MultipleInstallBroadcastReceiver().onReceive(context, intent);
			new ReferralReceiver().onReceive(context, intent);
		}
	}

}
