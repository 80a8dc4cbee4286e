package lt.selsalix.vodafonezambia.models;

import lt.selsalix.vodafonezambia.R;

/**
 * A bundle, add-on or gift offer from the balances answer. headerTitle and addon are set by the
 * app, not by the server, so they are transient.
 */
public class Offer {
    String id;
    String title;
    float price;
    /**
     * Days; 1 or less is shown as 24 hours.
     */
    long validity;
    /**
     * Epoch milliseconds, like the balances' expires.
     */
    long expires;
    Categories category;
    boolean showExpirationDate;

    /**
     * Non-null only on a header row of a list, which carries no offer.
     */
    transient String headerTitle;
    transient boolean addon;

    /**
     * Builds a header row: only headerTitle is set.
     */
    public Offer(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public float getPrice() {
        return price;
    }

    public long getValidity() {
        return validity;
    }

    public long getExpires() {
        return expires;
    }

    public Categories getCategory() {
        return category;
    }

    public void setCategory(Categories category) {
        this.category = category;
    }

    public boolean isShowExpirationDate() {
        return showExpirationDate;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public boolean isAddon() {
        return addon;
    }

    public void setAddon(boolean addon) {
        this.addon = addon;
    }

    /**
     * Data offers get the data icon; the other categories have none, which is 0.
     */
    public int getIconResource() {
        if (category == Categories.DATA) {
            return R.drawable.ic_data;
        }
        return 0;
    }
}
