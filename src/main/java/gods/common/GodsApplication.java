/*
 * Application that forwards system low-memory callbacks to the channel registered through
 * SetChannel, if one is set.
 */
package gods.common;

import android.app.Application;

public class GodsApplication extends Application {

    private IChannel m_channel;

    @Override
    public void onLowMemory() {
        if (m_channel != null) {
            m_channel.OnLowMemory();
        }
        super.onLowMemory();
    }

    public void SetChannel(IChannel channel) {
        m_channel = channel;
    }

}
