/*
 * Carries the new version string, which is held in a final field and returned unchanged.
 */
package lt.selsalix.vodafonezambia.event;

public class NewVersionAvailable {
    private final String mNewVersion;

    public NewVersionAvailable(String newVersion) {
        mNewVersion = newVersion;
    }

    public String getNewVersion() {
        return mNewVersion;
    }
}
