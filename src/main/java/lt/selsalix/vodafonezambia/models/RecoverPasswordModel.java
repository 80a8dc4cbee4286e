/*
 * Carries only a phone number in a public field set by the constructor.
 */
package lt.selsalix.vodafonezambia.models;

/**
 * Phone number
 */

@SuppressWarnings("unused")
public class RecoverPasswordModel {
    public String phoneNumber;

    public RecoverPasswordModel(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
