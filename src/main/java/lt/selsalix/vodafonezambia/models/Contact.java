package lt.selsalix.vodafonezambia.models;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import lt.selsalix.vodafonezambia.utils.PrefsUtils;

/**
 * A transfer recipient, stored in the contact table through ActiveAndroid. It comes either from
 * the phone's address book (name, photo and address-book id set) or typed by hand (only the
 * number). whichContactNumber is the user's own msisdn the contact was saved under, so each
 * number of the user keeps its own list.
 */
@Table(name = "contact")
public class Contact extends Model {

    @Column(name = "name")
    String name;
    @Column(name = "number")
    String number;
    /**
     * Photo uri from the address book; null when there is none.
     */
    @Column(name = "photoPath")
    String photoPath;
    @Column(name = "contactId")
    String contactId;
    @Column(name = "whichContactNumber")
    String whichContactNumber;
    @Column(name = "handWritten")
    boolean handWritten;

    /**
     * ActiveAndroid builds loaded rows through this constructor; the address-book list fills the
     * fields through the setters.
     */
    public Contact() {
    }

    /**
     * A number typed by hand.
     */
    public Contact(String number) {
        this.number = number;
        this.handWritten = true;
    }

    /**
     * The five contacts saved last under the current msisdn, newest first. A saved contact that is
     * added again is deleted and saved anew, so it moves to the top. The list is a new, mutable
     * one.
     */
    public static List<Contact> getMyFive(Context context) {
        List<Contact> contacts = new Select().from(Contact.class)
                                             .where("whichContactNumber = ?", PrefsUtils.getCurrentMsisdn(context))
                                             .orderBy("Id DESC")
                                             .limit(5)
                                             .execute();
        return new ArrayList<>(contacts);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setWhichContactNumber(String whichContactNumber) {
        this.whichContactNumber = whichContactNumber;
    }

    public boolean isHandWritten() {
        return handWritten;
    }

    /**
     * Contacts are the same when their numbers are, so a contact picked again is found among the
     * stored ones even though it is a new, unsaved object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Contact that = (Contact) o;
        return number != null ? number.equals(that.number) : that.number == null;
    }

    @Override
    public int hashCode() {
        return number != null ? number.hashCode() : 0;
    }
}
