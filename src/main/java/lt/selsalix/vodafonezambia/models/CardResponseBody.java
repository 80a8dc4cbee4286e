package lt.selsalix.vodafonezambia.models;

/**
 * Token and url for webView to check out payment card
 */

public class CardResponseBody {
    /**
     * Values arrive only through deserialization, since the class has no setters and no explicit
     * constructor.
     */
    String cookieDomain;
    String openUrl;
    String successUrl;
    String cookie;

    public String getCookieDomain() {
        return cookieDomain;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getCookie() {
        return cookie;
    }
}
