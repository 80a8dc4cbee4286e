/*
 * A mutable booking form: the screens fill it through setters and it is sent as a request body,
 * while the getters serve the confirmation screen. The ids are write-only, through setStoreId and
 * setReasonId, so the confirmation reads the Store and VisitReason objects instead. Setting a
 * store or a reason means setting its id and its object separately, and nothing keeps the two in
 * step.
 */
package lt.selsalix.vodafonezambia.models;

/**
 * A store visit to book. Only the ids of the store and the reason are sent; the Store and
 * VisitReason objects are transient and kept for the confirmation screen.
 */
public class Appointment {
    String name;
    String surname;
    String email;
    String phoneNumber;
    /**
     * "yyyy-MM-dd".
     */
    String date;
    /**
     * "HH:mm".
     */
    String time;
    String message;
    /**
     * Primitive ints, so an unset store or reason reads as 0 rather than null.
     */
    int storeId;
    int reasonId;
    /**
     * Primitive too, so both start false until the form sets them.
     */
    boolean contactEmail;
    boolean contactSms;

    /**
     * Being transient, these objects are skipped when the body is serialized, and setStore or
     * setVisitReason never changes storeId or reasonId.
     */
    transient Store store;
    transient VisitReason visitReason;

    /**
     * Every field starts null, 0 or false until the setters run.
     */
    public Appointment() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public boolean isContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(boolean contactEmail) {
        this.contactEmail = contactEmail;
    }

    public boolean isContactSms() {
        return contactSms;
    }

    public void setContactSms(boolean contactSms) {
        this.contactSms = contactSms;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public VisitReason getVisitReason() {
        return visitReason;
    }

    public void setVisitReason(VisitReason visitReason) {
        this.visitReason = visitReason;
    }
}
