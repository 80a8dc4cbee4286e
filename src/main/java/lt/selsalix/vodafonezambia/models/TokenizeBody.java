/*
 * Holds one token string, read through its getter and never set here.
 */
package lt.selsalix.vodafonezambia.models;

public class TokenizeBody {
    private String token;
    public String getToken() {
        return token;
    }
}
