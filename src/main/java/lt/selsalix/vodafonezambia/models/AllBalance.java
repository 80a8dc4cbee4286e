/*
 * Holds one balance snapshot: a total balance, three separate offer lists for offers, gifts and
 * bundles, a message and two flags, each read through a getter.
 */
package lt.selsalix.vodafonezambia.models;

import java.util.ArrayList;
import java.util.List;

/**
 * All balance items
 */

@SuppressWarnings("unused")
public class AllBalance {
    /**
     * The balance and the three lists start non-null and empty, while the message starts null and
     * both flags false. The getters return these objects themselves, so a caller's changes alter
     * this instance.
     */
    TotalBalance balance = new TotalBalance();
    List<Offer> offers = new ArrayList<>();
    List<Offer> gifts = new ArrayList<>();
    List<Offer> bundles = new ArrayList<>();
    String message;
    boolean showPaygoDialog;
    boolean hasDefaultPassword;

    public String getMessage() {
        return message;
    }

    public List<Offer> getGifts() {
        return gifts;
    }

    public boolean isShowPaygoDialog() {
        return showPaygoDialog;
    }

    public boolean isHasDefaultPassword() {
        return hasDefaultPassword;
    }

    public TotalBalance getBalance() {
        return balance;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public List<Offer> getBundles() {
        return bundles;
    }
}
