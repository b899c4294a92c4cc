/*
 * Pays with scratch cards through the pay centre's card channel. cardPanel opens row 1 and its
 * first grid item, which shows the serial and PIN panel, and pay fills both fields and taps
 * submit. Tests register cards in server.cards keyed by serial and then check the dialog text, the
 * latest toast, the request count and the order the server recorded.
 */
package com.garlelio.sdk.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import gods.qianqi.AppRun;
import gods.qianqi.PayRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Card;
import standin.Order;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class CardPayTest {

	/** A card the server knows pays the order; the goods strip lists what each amount buys. */
	@Test
	public void cardPays() throws Exception {
		SdkServer server = AppRun.host();
		Activity centre = cardPanel(server, "card1");
		PayRun.tap(centre, "ll_show_goods_tx");
		// The goods dialog lists each card amount with what it buys.
		assertTrue(PayRun.dialogText().contains("Scratch card\n20000VND=20 gems\n50000VND=50 gems"));

		server.cards.put("S-301", card("S-301", "P-301"));
		pay(centre, "S-301", "P-301");
		AppRun.waitFor(() -> PayRun.dialogText().contains("Your order was paid."));
		Order order = server.orders.get(server.orders.size() - 1);
		// The order takes the card's amount and currency, with status 1 once paid.
		assertEquals("20000 VND 1", order.amount + " " + order.currency + " " + order.status);
		// A card that has paid is marked used, so it cannot pay again.
		assertTrue(server.cards.get("S-301").used);
	}

	/** Empty fields are refused on the screen; the server's refusals show their own text. */
	@Test
	public void cardRefusals() throws Exception {
		SdkServer server = AppRun.host();
		Activity centre = cardPanel(server, "card2");
		int sent = server.requests.size();
		// A serial of one space is refused like an empty one, on the screen.
		pay(centre, " ", "P-302");
		assertEquals("Wrong card serial or PIN.", ShadowToast.getTextOfLatestToast());
		pay(centre, "S-302", "");
		assertEquals("Wrong card serial or PIN.", ShadowToast.getTextOfLatestToast());
		// Neither refusal sent a request.
		assertEquals(sent, server.requests.size());

		// A card missing from server.cards is refused by the server, shown in its failure dialog.
		pay(centre, "S-302", "P-302");
		AppRun.waitFor(() -> PayRun.dialogText().contains("Payment failed\nWrong card serial or PIN."));
		// The dialog is closed so the next payment starts from the panel.
		PayRun.tapDialog("Continue paying");

		Card used = card("S-303", "P-303");
		// A used card gets a different message than an unknown one.
		used.used = true;
		server.cards.put("S-303", used);
		pay(centre, "S-303", "P-303");
		AppRun.waitFor(() -> PayRun.dialogText().contains("This card was already used or does not exist."));
	}

	/** The pay centre's card channel, with the first card's serial and PIN panel open. */
	private static Activity cardPanel(SdkServer server, String name) throws Exception {
		Activity centre = PayRun.payCentre(server, name);
		((ListView) PayRun.view(centre, "pay_way_listview")).performItemClick(null, 1, 1);
		AppRun.waitFor(() -> AppRun.visibleText(centre).contains("Scratch card"));
		((GridView) PayRun.view(centre, "cg_grid_list")).performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, PayRun.view(centre, "cg_channelapi_pay").getVisibility());
		return centre;
	}

	private static void pay(Activity centre, String serial, String pin) {
		((EditText) PayRun.view(centre, "cg_serial_et_vnpt")).setText(serial);
		((EditText) PayRun.view(centre, "cg_pin_et_vnpt")).setText(pin);
		PayRun.tap(centre, "cg_submit_btn_vnpt");
	}

	private static Card card(String serial, String pin) {
		Card card = new Card();
		card.serial = serial;
		card.pin = pin;
		// Card type 1 with 20000 VND matches the first goods entry, 20 gems.
		card.cardType = 1;
		card.amount = "20000";
		card.currency = "VND";
		return card;
	}
}
