/*
 * Pairs an offer id with a phone number. Both are set by the constructor and read through getters.
 */
package lt.selsalix.vodafonezambia.models;

public class GiftBody {
    String offerId;
    String phoneNumber;

    public GiftBody(String offerId, String phoneNumber) {
        this.offerId = offerId;
        this.phoneNumber = phoneNumber;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
