package lt.selsalix.vodafonezambia.models;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

import lt.selsalix.vodafonezambia.utils.PrefsUtils;

/**
 * One subscriber number of the logged-in user, stored in the profile table through ActiveAndroid
 * and also read by Gson from the profile answers. A login stores one row per returned number, all
 * with the same access token; the server's profile answer later fills in the other fields. The
 * current profile is the row whose phone number is the msisdn kept in PrefsUtils.
 */
@Table(name = "profile")
public class Profile extends Model {

    @Column(name = "phoneNumber")
    String phoneNumber;
    @Column(name = "visiblePhoneNumber")
    String visiblePhoneNumber;
    /**
     * Set at login only; the profile answers carry no token.
     */
    @Column(name = "token")
    String token;
    @Column(name = "name")
    String name;
    @Column(name = "surname")
    String surname;
    @Column(name = "address")
    String address;
    @Column(name = "gender")
    String gender;
    /**
     * Epoch milliseconds; 0 means unknown.
     */
    @Column(name = "birthDate")
    long birthDate;
    /**
     * 0 means unknown.
     */
    @Column(name = "pin")
    long pin;
    @Column(name = "puk")
    long puk;
    @Column(name = "email")
    String email;
    @Column(name = "contactNumber")
    String contactNumber;
    @Column(name = "nationalId")
    String nationalId;
    @Column(name = "passportId")
    String passportId;
    @Column(name = "country")
    String country;
    @Column(name = "editable")
    boolean editable;
    @Column(name = "balance")
    float balance;
    /**
     * A row of the mySettings table; setSettings stores it.
     */
    @Column(name = "settings")
    MySettings settings;

    /**
     * ActiveAndroid and Gson build objects through this constructor.
     */
    public Profile() {
    }

    /**
     * A row of the private/corporate list: only the name is set.
     */
    public Profile(String name) {
        this.name = name;
    }

    /**
     * Null when no msisdn is kept or no stored row has it.
     */
    public static Profile getCurrent(Context context) {
        String msisdn = PrefsUtils.getCurrentMsisdn(context);
        if (msisdn == null) {
            return null;
        }
        return new Select().from(Profile.class).where("phoneNumber = ?", msisdn).executeSingle();
    }

    /**
     * Makes the profile current: its number and token go to PrefsUtils, where the request headers
     * read them.
     */
    public static void setCurrent(Context context, Profile profile) {
        PrefsUtils.setCurrentMsisdn(context, profile.phoneNumber);
        PrefsUtils.setAccessToken(context, profile.token);
    }

    public static List<Profile> getAll() {
        return new Select().from(Profile.class).execute();
    }

    /**
     * Stores the profile under its phone number: a stored row with that number takes every field
     * of the given profile and is saved, otherwise the given profile is saved as a new row. The
     * stored token and settings are kept when the given profile has none, as a profile answer
     * carries no token.
     */
    public static void updateOrInsert(Profile profile) {
        Profile stored = new Select().from(Profile.class).where("phoneNumber = ?", profile.phoneNumber).executeSingle();
        if (stored == null) {
            // The settings row is saved first, so the profile row can refer to it.
            if (profile.settings != null) {
                profile.settings.save();
            }
            profile.save();
            return;
        }

        stored.visiblePhoneNumber = profile.visiblePhoneNumber;
        if (profile.token != null) {
            stored.token = profile.token;
        }
        stored.name = profile.name;
        stored.surname = profile.surname;
        stored.address = profile.address;
        stored.gender = profile.gender;
        stored.birthDate = profile.birthDate;
        stored.pin = profile.pin;
        stored.puk = profile.puk;
        stored.email = profile.email;
        stored.contactNumber = profile.contactNumber;
        stored.nationalId = profile.nationalId;
        stored.passportId = profile.passportId;
        stored.country = profile.country;
        stored.editable = profile.editable;
        stored.balance = profile.balance;
        if (profile.settings != null) {
            stored.setSettings(profile.settings);
        }
        stored.save();
    }

    /**
     * Deletes every stored profile that was logged in with the current access token, i.e. all the
     * numbers of that login. Called before the token is removed from PrefsUtils.
     */
    public static void logoutWithCurrentToken(Context context) {
        String token = PrefsUtils.getAccessToken(context);
        if (token == null) {
            return;
        }
        new Delete().from(Profile.class).where("token = ?", token).execute();
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * The number as shown to the user. Rows stored at login have only the plain number until the
     * profile answer arrives, so that number is shown meanwhile.
     */
    public String getVisiblePhoneNumber() {
        return visiblePhoneNumber != null ? visiblePhoneNumber : phoneNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getAddress() {
        return address;
    }

    public String getGender() {
        return gender;
    }

    public long getBirthDate() {
        return birthDate;
    }

    public long getPin() {
        return pin;
    }

    public long getPuk() {
        return puk;
    }

    public String getEmail() {
        return email;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getNationalId() {
        return nationalId;
    }

    public String getPassportId() {
        return passportId;
    }

    public String getCountry() {
        return country;
    }

    public boolean isEditable() {
        return editable;
    }

    public float getBalance() {
        return balance;
    }

    public MySettings getSettings() {
        return settings;
    }

    /**
     * The settings live in their own table and the profile row keeps a reference to that row, so
     * the settings row is saved here, before the profile itself is saved.
     */
    public void setSettings(MySettings settings) {
        settings.save();
        this.settings = settings;
    }

    /**
     * Profiles are the same when their phone numbers are, so a freshly loaded current profile is
     * found in a freshly loaded list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Profile that = (Profile) o;
        return phoneNumber != null ? phoneNumber.equals(that.phoneNumber) : that.phoneNumber == null;
    }

    @Override
    public int hashCode() {
        return phoneNumber != null ? phoneNumber.hashCode() : 0;
    }
}
