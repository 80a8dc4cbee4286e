/*
 * Carries the UsegeHistoryFormat chosen for a usage-history download; the final field is set once
 * and read through getDownloadFormat.
 */
package lt.selsalix.vodafonezambia.event;

import lt.selsalix.vodafonezambia.models.UsegeHistoryFormat;

public class DownloadUsageHistoryEvent {

    private final UsegeHistoryFormat mDownloadFormat;

    public DownloadUsageHistoryEvent(UsegeHistoryFormat downloadFormat) {
        mDownloadFormat = downloadFormat;
    }

    public UsegeHistoryFormat getDownloadFormat() {
        return mDownloadFormat;
    }
}
