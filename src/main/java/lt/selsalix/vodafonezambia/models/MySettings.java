/*
 * Stores four contact-channel flags and an invoice mode as a row of the ActiveAndroid table
 * mySettings, one column per field. The five-argument constructor fills every setting at once, and
 * setters change them one by one. equals and hashCode look only at these five settings and never
 * call Model's versions, so objects with the same choices are equal whatever row they belong to.
 */
package lt.selsalix.vodafonezambia.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

@Table(name = "mySettings")
public class MySettings extends Model {
    /**
     * Gson reads and writes these two constants as manual and recurring through their
     * SerializedName values.
     */
    public enum Invoice {
        @SerializedName("manual")
        MANUAL,
        @SerializedName("recurring")
        RECURRING
    }

    /**
     * Leaves every flag false and invoice null.
     */
    public MySettings() {
    }

    @Column(name = "contactSms")
    boolean contactSms;
    @Column(name = "contactEmail")
    boolean contactEmail;
    @Column(name = "contactCall")
    boolean contactCall;
    @Column(name = "contactWeb")
    boolean contactWeb;
    @Column(name = "invoice")
    Invoice invoice;

    public MySettings(boolean contactSms, boolean contactEmail, boolean contactCall, boolean contactWeb, Invoice invoice) {
        this.contactSms = contactSms;
        this.contactEmail = contactEmail;
        this.contactCall = contactCall;
        this.contactWeb = contactWeb;
        this.invoice = invoice;
    }

    public boolean isContactSms() {
        return contactSms;
    }

    public void setContactSms(boolean contactSms) {
        this.contactSms = contactSms;
    }

    public boolean isContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(boolean contactEmail) {
        this.contactEmail = contactEmail;
    }

    public boolean isContactCall() {
        return contactCall;
    }

    public void setContactCall(boolean contactCall) {
        this.contactCall = contactCall;
    }

    public boolean isContactWeb() {
        return contactWeb;
    }

    public void setContactWeb(boolean contactWeb) {
        this.contactWeb = contactWeb;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
        // plain MySettings.
        if (o == null || getClass() != o.getClass()) return false;
        MySettings that = (MySettings) o;
        // Enum constants are compared by identity with ==, and two null invoices count as equal.
        return contactSms == that.contactSms &&
                contactEmail == that.contactEmail &&
                contactCall == that.contactCall &&
                contactWeb == that.contactWeb &&
                invoice == that.invoice;
    }

    @Override
    public int hashCode() {
        // The same five fields as equals, so equal settings hash alike.
        int result = contactSms ? 1 : 0;
        result = 31 * result + (contactEmail ? 1 : 0);
        result = 31 * result + (contactCall ? 1 : 0);
        result = 31 * result + (contactWeb ? 1 : 0);
        // A null invoice adds 0, in line with equals treating two nulls as equal. With contactSms
        // true, the other flags false and invoice null, the result is 1, 31, 961, 29791 and then
        // 923521.
        result = 31 * result + (invoice != null ? invoice.hashCode() : 0);
        return result;
    }
}
