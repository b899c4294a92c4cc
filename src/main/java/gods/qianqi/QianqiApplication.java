/*
 * Application that keeps the channel given through SetChannel and forwards low-memory
 * notifications to it once one is set.
 */
package gods.qianqi;

import com.garlelio.sdk.api.CrashApplication;

import gods.common.IChannel;

public class QianqiApplication extends CrashApplication
{
	private IChannel m_channel;

	@Override
	public void onLowMemory() {
		if(m_channel != null)
			m_channel.OnLowMemory();
		
		super.onLowMemory();
	}
	
	public void SetChannel(IChannel channel)
	{
		m_channel = channel;
	}
}
