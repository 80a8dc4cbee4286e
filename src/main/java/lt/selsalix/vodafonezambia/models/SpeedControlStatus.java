/*
 * Lists four speed control levels. Each SerializedName equals its constant's name, so JSON uses
 * the names unchanged.
 */
package lt.selsalix.vodafonezambia.models;

import com.google.gson.annotations.SerializedName;

public enum SpeedControlStatus {
    @SerializedName("EMPTY")
    EMPTY,
    @SerializedName("LESS_THAN_1GB")
    LESS_THAN_1GB,
    @SerializedName("LESS_THAN_4GB")
    LESS_THAN_4GB,
    @SerializedName("MORE_THAN_4GB")
    MORE_THAN_4GB
}
