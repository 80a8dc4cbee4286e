/*
 * Holds a payment result: an error flag and message, lists of errors found and required fields, a
 * success message, and a status that is failed, completed or pending.
 */
package lt.selsalix.vodafonezambia.models;

import java.util.List;

public class PesapalResponse {

    private boolean error;
    private String errorMessage;
    private List<String> errorsFound;
    private List<String> requiredFields;
    private String successMessage;
    /**
     * Is null when no status was filled in, and a switch on a null enum throws
     * NullPointerException.
     */
    private PaymentStatus paymentStatus;

    public enum PaymentStatus {
        FAILED,
        COMPLETED,
        PENDING
    }

    public boolean isError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<String> getErrorsFound() {
        return errorsFound;
    }

    public List<String> getRequiredFields() {
        return requiredFields;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }
}
