/*
 * Plain data holder for one transfer: the recipient's name and number, the time, and the top-up,
 * data, minutes and SMS amounts. Instances come either from the full constructor or from the empty
 * one followed by setters. Their natural order sorts them newest first by timestamp.
 */
package lt.selsalix.vodafonezambia.models;

public class Transfer implements Comparable<Transfer> {

    String name;
    String transferPhoneNumber;
    long timestamp;
    float topupAmount;
    long dataAmount;
    long minutesAmount;
    long smsAmount;

    /**
     * topupAmount arrives as a long and is widened into the float field, while setTopupAmount
     * takes a float directly.
     */
    public Transfer(String name, String transferPhoneNumber, long timestamp, long topupAmount, long dataAmount, long minutesAmount, long smsAmount) {
        this.name = name;
        this.transferPhoneNumber = transferPhoneNumber;
        this.timestamp = timestamp;
        this.topupAmount = topupAmount;
        this.dataAmount = dataAmount;
        this.minutesAmount = minutesAmount;
        this.smsAmount = smsAmount;
    }

    public Transfer() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTransferPhoneNumber() {
        return transferPhoneNumber;
    }

    public void setTransferPhoneNumber(String transferPhoneNumber) {
        this.transferPhoneNumber = transferPhoneNumber;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getTopupAmount() {
        return topupAmount;
    }

    public void setTopupAmount(float transferAmount) {
        this.topupAmount = transferAmount;
    }

    public long getDataAmount() {
        return dataAmount;
    }

    public void setDataAmount(long dataAmount) {
        this.dataAmount = dataAmount;
    }

    public long getMinutesAmount() {
        return minutesAmount;
    }

    public void setMinutesAmount(long minutesAmount) {
        this.minutesAmount = minutesAmount;
    }

    public long getSmsAmount() {
        return smsAmount;
    }

    public void setSmsAmount(long smsAmount) {
        this.smsAmount = smsAmount;
    }

    /**
     * Orders by timestamp, descending: with this at 200 and another at 100 it returns -1, so this
     * one sorts first, and equal timestamps give 0. Comparing the values, rather than subtracting
     * them, keeps a large long difference from overflowing an int result.
     */
    @Override
    public int compareTo(Transfer another) {
        if(another.timestamp < this.timestamp){
            return -1;
        } else {
            return another.timestamp == this.timestamp ? 0 : 1;
        }
    }
}
