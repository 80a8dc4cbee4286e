package lt.selsalix.vodafonezambia.models;

/**
 * A card type the server accepts, e.g. a card network. id is what tokenization and card
 * registration send; label is what the user sees.
 */
public class CreditCardType {
    String id;
    String label;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The spinner's ArrayAdapter shows toString, so this returns the label.
     */
    @Override
    public String toString() {
        return label;
    }
}
