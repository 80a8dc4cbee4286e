/*
 * Groups thirteen balances, each a Balance with current, total and expires values. Ten data kinds
 * are read from JSON keys ending in Data. data, minutes and sms use their field names as keys.
 */
package lt.selsalix.vodafonezambia.models;

import com.google.gson.annotations.SerializedName;

public class TotalBalance {

    @SerializedName("youtubeData")
    public Balance youtubeData;
    @SerializedName("socialData")
    public Balance socialData;
    /**
     * The field name differs from its key nightData, as bonus does from bonusData. Renaming the
     * field is harmless, but the key must stay.
     */
    @SerializedName("nightData")
    public Balance nightBonus;
    @SerializedName("newData")
    public Balance newData;
    @SerializedName("dailyData")
    public Balance dailyData;
    @SerializedName("freeData")
    public Balance freeData;
    @SerializedName("wifiData")
    public Balance wifiData;
    @SerializedName("staffData")
    public Balance staffData;
    @SerializedName("bonusData")
    public Balance bonus;
    @SerializedName("hybridData")
    public Balance hybridData;
    public Balance data;
    public Balance minutes;
    public Balance sms;

    /**
     * Static, so it can be created without a TotalBalance instance. Each number is zero until set.
     */
    public static class Balance {
        public float current;
        public float total;
        public long expires;
    }
}
