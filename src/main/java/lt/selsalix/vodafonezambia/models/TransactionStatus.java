/*
 * Holds a transaction's status as read from JSON by Gson, plus the string codes that status is
 * compared against. The two fields map to the JSON keys transactionStatus and retryAfter. The
 * constants are plain strings, so callers compare them with equals against getTransactionStatus.
 */
package lt.selsalix.vodafonezambia.models;

import com.google.gson.annotations.SerializedName;

public class TransactionStatus {
    public static final String PAID = "PAID";
    public static final String SUCCESS = "SUCCESS";
    public static final String FAILED = "FAILED";
    public static final String INCOMPLETE = "INCOMPLETE";
    public static final String ERROR = "ERROR";
    public static final String PENDING = "PENDING";
    public static final String TIMEOUT = "TIMEOUT";
    public static final String NOT_FOUND = "00";

    @SerializedName("transactionStatus")
    private String transactionStatus;

    /**
     * Stays 0 when the JSON has no retryAfter key, because Gson leaves a missing primitive at its
     * default.
     */
    @SerializedName("retryAfter")
    private long retryAfter;

    /**
     * Get the transaction status
     */
    public String getTransactionStatus() {
        return transactionStatus;
    }

    /**
     * Set transaction status
     */
    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    /**
     * Get retry after.
     */
    public long getRetryAfter() {
        return retryAfter;
    }

    /**
     * Set retry after.
     */
    public void setRetryAfter(long retryAfter) {
        this.retryAfter = retryAfter;
    }
}
