/*
 * Gson writes each method as the digit string in its SerializedName, so mobile_mtn is sent as 1
 * and card_stanbic as 6.
 */
package lt.selsalix.vodafonezambia.models;

import com.google.gson.annotations.SerializedName;

public enum PaymentMethod {
    @SerializedName("1")
    mobile_mtn,
    @SerializedName("2")
    mobile_airtel,
    @SerializedName("3")
    mobile_tigo,
    @SerializedName("4")
    mobile_vodafone,
    @SerializedName("5")
    card_zenith,
    @SerializedName("6")
    card_stanbic
}
