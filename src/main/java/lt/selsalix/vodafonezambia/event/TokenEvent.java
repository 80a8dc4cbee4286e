/*
 * Carries a token string, which is stored and returned exactly as passed.
 */
package lt.selsalix.vodafonezambia.event;

public class TokenEvent {
    String token;

    public TokenEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
