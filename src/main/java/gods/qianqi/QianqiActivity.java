/*
 * Game activity that supplies Channel_Qianqi as its channel and shuts down the TorveRiaSDK before
 * the base class destroys the activity.
 */
package gods.qianqi;

import com.garlelio.sdk.api.TorveRiaSDK;

import gods.common.GodsUnityPlayerNativeActivity;
import gods.common.IChannel;

public class QianqiActivity extends GodsUnityPlayerNativeActivity
{
	@Override
	protected IChannel CreateChannel()
	{
		Channel_Qianqi channel = new Channel_Qianqi(this);
		return channel;
	}

	@Override
	protected void onDestroy() {
		TorveRiaSDK.getInstance().destroySDK();
		super.onDestroy();
	}

}
