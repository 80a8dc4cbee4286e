/*
 * Holds the two public fields of a sign-in request. Both constructors set the phone number.
 */
package lt.selsalix.vodafonezambia.models;

/**
 * Authorization body<br>
 * {//optional<br>
 * "phoneNumber": "12345678",<br>
 * "password": "1234"<br>
 * }
 */

public class AuthorizationBody {
    public String phoneNumber;
    public String password;
    /**
     * Leaves password null, so only the phone number is carried.
     */
    public AuthorizationBody(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Sets both fields when the password is known.
     */
    public AuthorizationBody(String phoneNumber, String password) {
        this.phoneNumber = phoneNumber;
        this.password = password;
    }
}
