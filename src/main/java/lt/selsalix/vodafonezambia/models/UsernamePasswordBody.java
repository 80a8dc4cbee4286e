/*
 * Carries an old and a new value, fixed at construction and exposed by no accessors.
 */
package lt.selsalix.vodafonezambia.models;

public class UsernamePasswordBody {

    String oldValue;
    String newValue;

    public UsernamePasswordBody(String oldValue, String newValue) {
        this.oldValue = oldValue;
        this.newValue = newValue;
    }
}
