/*
 * Carries the result of a sign-in: an access token, a list of msisdns and a test-account flag.
 */
package lt.selsalix.vodafonezambia.models;

import java.util.List;

public class AuthResponseBody {
    String accessToken;
    List<String> msisdns;
    boolean testAccount;

    /**
     * Sets only the token. msisdns stays null and testAccount stays false.
     */
    public AuthResponseBody(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<String> getMsisdns() {
        return msisdns;
    }

    public boolean isTestAccount() {
        return testAccount;
    }
}
