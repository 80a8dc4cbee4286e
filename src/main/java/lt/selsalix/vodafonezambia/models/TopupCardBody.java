/*
 * Pairs a long id with a float amount, both set by the constructor.
 */
package lt.selsalix.vodafonezambia.models;

/**
 * Card and amount
 */

public class TopupCardBody {
    long id;
    float amount;

    public TopupCardBody(long id, float amount) {
        this.id = id;
        this.amount = amount;
    }
}
