package lt.selsalix.vodafonezambia.models;

/**
 * Top-up with a card that is not saved: the amount and the payer's name and phone.
 */
public class CreditCardRequest {
    float amount;
    String fullname;
    String phone;

    public CreditCardRequest() {
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
