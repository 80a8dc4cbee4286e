/*
 * Three Paygo setting kinds, each serialized by Gson under its own name.
 */
package lt.selsalix.vodafonezambia.models

import com.google.gson.annotations.SerializedName

enum class PaygoSettingCode {
    @SerializedName("SMS")
    SMS,
    @SerializedName("DATA")
    DATA,
    @SerializedName("VOICE")
    VOICE
}
