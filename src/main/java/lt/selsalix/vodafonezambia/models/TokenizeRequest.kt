/*
 * Card tokenization request. The unannotated bill_to_ fields serialize under their Kotlin names,
 * while the card fields name their keys explicitly. Country, state, zip and card type may be null;
 * the rest are required.
 */
package lt.selsalix.vodafonezambia.models

import com.google.gson.annotations.SerializedName

class TokenizeRequest(
        var bill_to_address_city: String,
        var bill_to_address_country: String?,
        var bill_to_address_line1: String,
        var bill_to_address_state: String?,
        var bill_to_email: String,
        var bill_to_forename: String,
        var bill_to_surname: String,
        var bill_to_zip: String?,
        @SerializedName("cardType")
        var cardType: String?,
        @SerializedName("cvv")
        var cvv: String,
        @SerializedName("number")
        var number: String,
        @SerializedName("validUntil")
        var validUntil: String
)
