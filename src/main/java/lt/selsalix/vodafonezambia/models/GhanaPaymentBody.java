/*
 * Carries one payment request: an amount, a contact number, a voucher code, a payment method, a
 * payment type and a price plan code. Each is sent under the JSON key in its SerializedName.
 */
package lt.selsalix.vodafonezambia.models;

import com.google.gson.annotations.SerializedName;

public class GhanaPaymentBody {
    @SerializedName("amount")
    private float amount;
    @SerializedName("contactNumber")
    private String contactNumber;
    @SerializedName("voucherCode")
    private String voucherCode;
    /**
     * Sent as the digit string in PaymentMethod's SerializedName, not as the constant's name.
     */
    @SerializedName("paymentMethod")
    private PaymentMethod paymentMethod;
    @SerializedName("paymentType")
    private int paymentType;
    /**
     * Boxed so it can be null, unlike the primitive amount and paymentType.
     */
    @SerializedName("pricePlanCode")
    private Integer pricePlanCode;

    public GhanaPaymentBody(float amount, String contactNumber, String voucherCode, PaymentMethod paymentMethod, int paymentType, Integer pricePlanCode) {
        this.amount = amount;
        this.contactNumber = contactNumber;
        this.voucherCode = voucherCode;
        this.paymentMethod = paymentMethod;
        this.paymentType = paymentType;
        this.pricePlanCode = pricePlanCode;
    }
}
