/*
 * Part of the SDK server stand-in (see SdkServer): one scratch card the server knows.
 */
package standin;

public class Card {
	public String serial;
	public String pin;
	/** The card type (the pay config's cardCode). */
	public int cardType;
	public String amount;
	public String currency;
	public boolean used;
}
