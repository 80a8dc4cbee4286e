/*
 * Supported language codes mapped to labels, with French as the fallback locale stored on first
 * launch.
 */
package lt.selsalix.vodafonezambia;

import java.util.HashMap;

public class LanguageConfig {
    public static final HashMap<String, String> languages;
    public static final String defaultLocale = "fr";

    static {
        languages = new HashMap<>();
        languages.put("en", "EN");
        languages.put("fr", "FR");
    }
}
