/*
 * Holds a list of integer amounts, null until something fills it.
 */
package lt.selsalix.vodafonezambia.models;

import java.util.List;

public class PaymentAmount {
    List<Integer> amounts;

    public List<Integer> getAmounts() {
        return amounts;
    }
}
