/*
 * Holds one usage record, or a header row when header is true, and orders records newest first by
 * timestamp. The header and download flags are transient, so Java serialization skips them, and so
 * does Gson by default.
 */
package lt.selsalix.vodafonezambia.models;

public class Usage implements Comparable<Usage> {

    long timestamp;
    float amount;
    String usedFor;
    String roaming;
    float cost;
    transient boolean header = false;
    transient boolean download = false;


    public Usage(long timestamp, float amount, String usedFor, String roaming, float cost, boolean header) {
        this.timestamp = timestamp;
        this.amount = amount;
        this.usedFor = usedFor;
        this.roaming = roaming;
        this.cost = cost;
        this.header = header;
    }

    /**
     * Builds a header entry that carries only a timestamp; the amount, cost and text fields keep
     * their defaults.
     */
    public Usage(long timestamp) {
        this.timestamp = timestamp;
        this.header = true;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getAmount() {
        return amount;
    }

    public String getUsedFor() {
        return usedFor;
    }

    public String getRoaming() {
        return roaming;
    }

    public float getCost() {
        return cost;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    /**
     * Uses the same descending order as Transfer: the larger timestamp returns -1 and sorts first.
     */
    @Override
    public int compareTo(Usage another) {
        if(another.timestamp < this.timestamp){
            return -1;
        } else {
            return another.timestamp == this.timestamp ? 0 : 1;
        }
    }
}
