/*
 * Drives the game's Recharge call from start to finish. recharge logs a new user in on the
 * SdkServer, sends player info, calls Recharge with a game order id and an OrderIdServer url, and
 * returns the pay centre once its Buy text shows. One test reads the channel list and switches to
 * the card channel. The other buys through Google Play, which ends unpaid, then checks the order
 * the server recorded and that the next purchase carries an order id handed out by OrderIdServer.
 */
package gods.qianqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.garlelio.sdk.activity.CGPayCenterFragmentActivity;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.OrderIdServer;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	/** The game's Recharge: the pay centre lists the config's channels and shows the selected one's panel. */
	@Test
	public void rechargeOpensPayCentre() throws Exception {
		Activity centre = recharge("recharge1", "G-1001");
		// The actual screen text is the assertion message, so a failure prints the whole screen.
		assertTrue(AppRun.visibleText(centre), AppRun.visibleText(centre).startsWith(
				"Google Play\nCard\nE-wallet\nGoogle Play\n0.99USD=60 gems\nBuy"));

		ListView channels = PayRun.view(centre, "pay_way_listview");
		// Position 1 selects the second channel, Card. The panel changes only after posted work
		// has run, hence the wait.
		channels.performItemClick(null, 1, 1);
		AppRun.waitFor(() -> AppRun.visibleText(centre).contains("Scratch card"));
		assertTrue(AppRun.visibleText(centre).contains("Scratch card\nCard\nCard by web"));
	}

	/** Google Play: pre-charge, then the billing service's unpaid answer ends in the failure shown. */
	@Test
	public void googlePlayEndsUnpaid() throws Exception {
		SdkServer server = AppRun.host();
		Activity centre = recharge("recharge2", "G-1002");
		ListView products = PayRun.view(centre, "official_pay_list");
		OrderIdServer orderIds = OrderIdServer.start();
		// The count taken before the purchase indexes the first order id handed out afterwards,
		// which the second purchase must carry.
		int issued = orderIds.orderIds.size();
		PayRun.tapRow(products, 0, "official_btn");
		AppRun.waitFor(() -> "Payment failed".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("G-1002", server.orders.get(server.orders.size() - 1).gameOrderId);
		// Status 0 is the order recorded at pre-charge and never paid.
		assertEquals(0, server.orders.get(server.orders.size() - 1).status);

		// The channel fetched the game's next order id, which the next purchase carries.
		ShadowToast.reset();
		// The toast was reset just above, so the wait below can only match the second failure.
		// m_orderId turning non-null shows that the next order id has arrived in the channel.
		AppRun.waitFor(() -> ((Channel_Qianqi) TorveRiaSDK.gameCallbacks).m_orderId != null);
		PayRun.tapRow(products, 0, "official_btn");
		AppRun.waitFor(() -> "Payment failed".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(orderIds.orderIds.get(issued), server.orders.get(server.orders.size() - 1).gameOrderId);
	}

	private static Activity recharge(String name, String orderId) throws Exception {
		SdkServer server = AppRun.host();
		QianqiActivity game = AppRun.startGame();
		UserInfoBean user = GameHost.login(server, name, name + "@mail.example");
		game.SendPlayerInfo(String.valueOf(user.getUserId()), name, 12, 3, "Zone 3");
		// The OrderIdServer url goes in as the last argument; the second test depends on the
		// channel taking its next game order id from such a server.
		game.Recharge(String.valueOf(user.getUserId()), name, orderId, "60 gems", 60, 99, "", OrderIdServer.start().url);
		AppRun.waitFor(() -> true);
		Activity centre = AppRun.next(game);
		// This fails early if Recharge opened a screen other than the SDK's pay centre.
		assertTrue(centre instanceof CGPayCenterFragmentActivity);
		AppRun.waitFor(() -> AppRun.visibleText(centre).contains("Buy"));
		return centre;
	}
}
