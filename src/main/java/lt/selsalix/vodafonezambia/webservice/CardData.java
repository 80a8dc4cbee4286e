/*
 * Holds a payment card's type, number, CVN and expiry date as public strings.
 */
package lt.selsalix.vodafonezambia.webservice;

public class CardData {
	public String cardType;
	public String cardNumber;
	public String cardCvn;
	public String cardExpiryDate;
}
