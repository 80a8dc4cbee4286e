/*
 * Lists six categories. Gson maps each constant to and from the lowercase string in its
 * SerializedName, so VOICESMS becomes voicesms.
 */
package lt.selsalix.vodafonezambia.models;

import com.google.gson.annotations.SerializedName;

public enum Categories {
    @SerializedName("data")
    DATA,
    @SerializedName("voicesms")
    VOICESMS,
    @SerializedName("social")
    SOCIAL,
    @SerializedName("voice")
    VOICE,
    @SerializedName("sms")
    SMS,
    @SerializedName("gift")
    GIFT
}
