package lt.selsalix.vodafonezambia.models;

/**
 * Full update of an editable profile. birthDate is epoch milliseconds. A local subscriber sends
 * nationalId and leaves country and documentId null; a foreign one sends country and documentId
 * and leaves nationalId null. Null fields are left out of the body.
 */
public class UpdateProfileBody {
    String address;
    long birthDate;
    String contactNumber;
    String email;
    String name;
    String surname;
    String documentId;
    String country;
    String nationalId;

    public UpdateProfileBody(String address, long birthDate, String contactNumber, String email, String name, String surname, String documentId, String country, String nationalId) {
        this.address = address;
        this.birthDate = birthDate;
        this.contactNumber = contactNumber;
        this.email = email;
        this.name = name;
        this.surname = surname;
        this.documentId = documentId;
        this.country = country;
        this.nationalId = nationalId;
    }
}
