package lt.selsalix.vodafonezambia.models;

/**
 * Saves a tokenized card: the token, the card's last four digits and its type id. The full number
 * is never sent here.
 */
public class RegisterCardBody {
    String digits;
    String token;
    String typeId;

    public RegisterCardBody() {
    }

    public void setDigits(String digits) {
        this.digits = digits;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
