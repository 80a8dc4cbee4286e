package lt.selsalix.vodafonezambia.models;

/**
 * A country or a state for the card's billing address: code is sent, name is shown.
 */
public class CreditCardCodeName {
    String code;
    String name;

    public String getCode() {
        return code;
    }

    /**
     * The spinner's ArrayAdapter shows toString, so this returns the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
