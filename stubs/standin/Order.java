/*
 * Part of the SDK server stand-in (see SdkServer): one order the server holds in memory.
 */
package standin;

public class Order {
	public int userId;
	/** The server's order id (the SDK's transactionId). */
	public String transactionId;
	public String gameOrderId;
	public String productId;
	public String amount;
	public String currency;
	public int channel;
	/** 0 created, 1 paid, 2 failed. */
	public int status;
	/**
	 * PayRoutes sets 0 for platform coin, 1 otherwise.
	 */
	public int chargingType;
	/** "yyyy-MM-dd HH:mm:ss" */
	public String clientDate;
}
