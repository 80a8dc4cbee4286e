package lt.selsalix.vodafonezambia.models;

/**
 * A saved payment card. Only the last digits are known to the app.
 */
public class CreditCard {
    /**
     * A long, because the list puts it in a view tag that is read back as a Long.
     */
    long id;
    String digits;
    CreditCardType type;

    public long getId() {
        return id;
    }

    public String getDigits() {
        return digits;
    }

    public CreditCardType getType() {
        return type;
    }
}
