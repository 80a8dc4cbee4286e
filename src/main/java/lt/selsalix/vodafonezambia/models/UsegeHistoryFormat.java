/*
 * File formats, written by Gson as "PDF" and "XLS".
 */
package lt.selsalix.vodafonezambia.models;

import com.google.gson.annotations.SerializedName;

public enum UsegeHistoryFormat {
    @SerializedName("PDF")
    PDF,
    @SerializedName("XLS")
    XLS;
}
