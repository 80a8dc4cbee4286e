/*
 * Carries the parameters of a usage-history download: an amount, a format, a type, and start and
 * end dates under snake_case keys.
 */
package lt.selsalix.vodafonezambia.models;

import com.google.gson.annotations.SerializedName;

public class DownloadUsageHistoryRequestBody {
    private Long amount;
    @SerializedName("end_date")
    private Long end_date;
    private UsegeHistoryFormat format;
    @SerializedName("start_date")
    private Long start_date;
    private String type;

    /**
     * The argument order is amount, end date, format, start date, type, with the end before the
     * start.
     */
    public DownloadUsageHistoryRequestBody(Long amount, Long end_date, UsegeHistoryFormat format, Long start_date, String type) {
        this.amount = amount;
        this.end_date = end_date;
        this.format = format;
        this.start_date = start_date;
        this.type = type;
    }
}
