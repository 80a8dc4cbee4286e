package lt.selsalix.vodafonezambia.models;

/**
 * The only two fields a profile that is not editable may change.
 */
public class NewProfileBody {
    String email;
    String contactNumber;

    public NewProfileBody(String email, String contactNumber) {
        this.email = email;
        this.contactNumber = contactNumber;
    }
}
