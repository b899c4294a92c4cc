/*
 * Scenarios for a single product sold through startPay. The private startPay helper logs a new
 * user in on the SdkServer with a given coin balance and returns the channel-select screen.
 * coinBuyScreen picks platform coin and returns the buy screen once the select screen has
 * finished. topUpScreen picks coin on a balance below the price and follows the coin-short
 * dialog's OK to the top-up screen. The fields server and userId are set by the startPay helper
 * and read afterwards, so a test must call a helper before using them.
 */
package gods.qianqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.PaymentBean;
import com.garlelio.sdk.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Card;
import standin.Order;
import standin.SdkServer;

/** The game sells one product through TorveRiaSDK.startPay: Google Play or platform coin. */
@RunWith(RobolectricTestRunner.class)
public class StartPayTest {

	/**
	 * The text is matched as a substring of the dialog text, both by the refused-deduct test and
	 * by topUpScreen.
	 */
	private static final String COIN_SHORT = "Your platform coin balance is too low for this item.";

	private SdkServer server;
	private int userId;

	/** Enough coin: the product's price in coin is deducted and the order paid. */
	@Test
	public void enoughCoinBuys() throws Exception {
		Activity buy = coinBuyScreen("coin1", 150, "G-501");
		// The buy screen shows the product name, price 99, balance 150 and the button, one per
		// line.
		assertEquals("60 gems\n99\n150\nBuy", AppRun.visibleText(buy));
		PayRun.tap(buy, "cg_btn_buy");
		AppRun.waitFor(() -> PayRun.dialogText().contains("Payment succeeded\nYour order was paid."));
		// A balance of 150 minus the price of 99 leaves 51, so exactly the displayed price in coin
		// was deducted.
		assertEquals(51, (int) server.coins.get(userId));
		Order order = server.orders.get(server.orders.size() - 1);
		// The four fields are compared as one string, so a failure shows all of them.
		assertEquals("G-501 0 10 1", order.gameOrderId + " " + order.chargingType + " " + order.channel + " " + order.status);
	}

	/**
	 * Too little coin: the coin-short dialog leads to the top-up screen with the product's data, without
	 * Google Play however often the channels list it; the SDK's channels stay whole.
	 */
	@Test
	public void tooLittleCoinLeadsToTopUp() throws Exception {
		server = AppRun.host();
		QianqiActivity game = AppRun.startGame();
		// A balance of 50 is below the price of 99, so the coin path has to lead to top-up.
		server.coins.put(GameHost.login(server, "coin2", "coin2@mail.example").getUserId(), 50);
		// the pay centre, opened first, loads every channel, Google Play too; here Google Play twice in a row
		PayRun.showPayment(game).finish();
		// A second Google Play entry is added at the front. The count of 4 below, three loaded
		// channels plus this one, shows that the top-up screen left the SDK's own list as it was.
		TorveRiaSDK.getInstance().getConfigManager().getChannels().add(0, new PaymentBean("Google Play", 1));
		TorveRiaSDK.getInstance().startPay(PayRun.payParam("com.pribetix.tian.gem60", "60 gems", "G-502"));
		Activity topUp = topUpScreen(AppRun.next(game));
		// Top-up shows balance 50, and its channel list starts with Card, so neither Google Play
		// entry is listed.
		assertTrue(AppRun.visibleText(topUp).startsWith("60 gems\n99\n50\nCard\nE-wallet\n"));
		assertEquals(4, TorveRiaSDK.getInstance().getConfigManager().getChannels().size());
	}

	/** The balance fell short before the deduct (223): "top up now" opens the top-up screen with its data. */
	@Test
	public void refusedDeductLeadsToTopUp() throws Exception {
		Activity buy = coinBuyScreen("coin3", 150, "G-503");
		// The balance drops only after the buy screen has shown 150, so the shortfall is met at
		// the deduct itself. The 20 that remains unchanged below shows that nothing was taken.
		server.coins.put(userId, 20);
		PayRun.tap(buy, "cg_btn_buy");
		AppRun.waitFor(() -> PayRun.dialogText().contains(COIN_SHORT));
		PayRun.tapDialog("Top up now");
		Activity topUp = AppRun.next(buy);
		AppRun.waitFor(() -> AppRun.visibleText(topUp).contains("E-wallet"));
		// The top-up screen carries 150, the balance the buy screen had, not the 20 now held on
		// the server.
		assertTrue(AppRun.visibleText(topUp).startsWith("60 gems\n99\n150\n"));
		assertEquals(20, (int) server.coins.get(userId));
	}

	/** Google Play: pre-charge with the game's order, then billing's unpaid answer is the failure shown. */
	@Test
	public void googlePlayEndsUnpaid() throws Exception {
		Activity select = startPay("gp1", 0, "G-504");
		// the game's current order, as its Recharge leaves it in the channel
		((Channel_Qianqi) TorveRiaSDK.gameCallbacks).m_orderId = "G-504";
		PayRun.tap(select, "cg_btn_official");
		AppRun.waitFor(() -> "Payment failed".equals(ShadowToast.getTextOfLatestToast()));
		Order order = server.orders.get(server.orders.size() - 1);
		// Status 0 together with the game's order id and product id shows an order that was
		// pre-charged but never paid.
		assertEquals("G-504 com.pribetix.tian.gem60 0", order.gameOrderId + " " + order.productId + " " + order.status);
	}

	/** The top-up screen's channels: a card pays the order; the e-wallet page's close asks the order status. */
	@Test
	public void topUpPaysByCardOrWebPage() throws Exception {
		Activity topUp = topUpScreen(startPay("coin4", 0, "G-505"));
		Card card = new Card();
		card.serial = "S-505";
		card.pin = "P-505";
		card.cardType = 1;
		// The order's recorded amount must come out as this card's 50000.
		card.amount = "50000";
		card.currency = "VND";
		server.cards.put(card.serial, card);
		((GridView) PayRun.view(topUp, "cg_grid_list")).performItemClick(null, 0, 0);
		((EditText) PayRun.view(topUp, "cg_serial_et_vnpt")).setText("S-505");
		((EditText) PayRun.view(topUp, "cg_pin_et_vnpt")).setText("P-505");
		// Serial and pin match the card registered above, so the server can accept it and record
		// the order with the card's amount.
		PayRun.tap(topUp, "cg_submit_btn_vnpt");
		AppRun.waitFor(() -> PayRun.dialogText().contains("Your order was paid."));
		assertEquals("50000", server.orders.get(server.orders.size() - 1).amount);
		// Continue paying closes the success dialog and keeps the top-up screen open for the
		// second channel.
		PayRun.tapDialog("Continue paying");

		((ListView) PayRun.view(topUp, "pay_way_listview")).performItemClick(null, 1, 1);
		// The wallet grid is looked up until it exists, because it is there only after the second
		// channel has been selected.
		AppRun.waitFor(() -> PayRun.view(topUp, "cg_wallet_list") != null);
		((GridView) PayRun.view(topUp, "cg_wallet_list")).performItemClick(null, 0, 0);
		Activity web = AppRun.next(topUp);
		PayRun.tap(web, "cg_close_btn");
		AppRun.waitFor(() -> PayRun.dialogText().contains("Do you want to quit the game?"));
		// Closing the web page must have queried this order, by 1001 and game order G-505, as the
		// last request made before the quit dialog showed.
		assertTrue(server.requests.get(server.requests.size() - 1).startsWith("client/order/queryOrderInfo/1001/G-505/"));
		PayRun.tapDialog("OK");
		// Only the web page is checked to be finishing after OK.
		assertTrue(web.isFinishing());
	}

	private Activity startPay(String name, int coins, String gameOrderId) throws Exception {
		server = AppRun.host();
		QianqiActivity game = AppRun.startGame();
		UserInfoBean user = GameHost.login(server, name, name + "@mail.example");
		// Kept for tests that change or read this user's balance after the helper returns.
		userId = user.getUserId();
		server.coins.put(userId, coins);
		TorveRiaSDK.getInstance().startPay(PayRun.payParam("com.pribetix.tian.gem60", "60 gems", gameOrderId));
		// startPay opens the channel-select screen as a new activity started from the game.
		return AppRun.next(game);
	}

	private Activity coinBuyScreen(String name, int coins, String gameOrderId) throws Exception {
		Activity select = startPay(name, coins, gameOrderId);
		PayRun.tap(select, "cg_btn_not_official");
		// The select screen finishes before the buy screen starts, so the next activity is read
		// from it only after that.
		AppRun.waitFor(() -> select.isFinishing());
		return AppRun.next(select);
	}

	private Activity topUpScreen(Activity select) throws Exception {
		PayRun.tap(select, "cg_btn_not_official");
		// With the balance below the price, choosing coin shows the coin-short dialog, and its OK
		// leads on to top-up.
		AppRun.waitFor(() -> PayRun.dialogText().contains(COIN_SHORT));
		PayRun.tapDialog("OK");
		Activity topUp = AppRun.next(select);
		// The card channel's text shows that the top-up screen's channels have finished loading.
		AppRun.waitFor(() -> AppRun.visibleText(topUp).contains("Scratch card"));
		return topUp;
	}
}
