package lt.selsalix.vodafonezambia.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of a payment request. It is sent back unchanged to verify the payment. Like the other
 * payment models, the keys are camelCase.
 */
public class Transaction {
    @SerializedName("transactionId")
    private String transactionId;
    @SerializedName("redirectUrl")
    private String redirectUrl;

    /**
     * Null when the payment is finished on a web page instead; then redirectUrl is set.
     */
    public String getTransactionId() {
        return transactionId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
