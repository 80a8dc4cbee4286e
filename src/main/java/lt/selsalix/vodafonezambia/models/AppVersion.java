/*
 * Carries a version code and a version name, read through getters. Nothing here assigns either
 * field.
 */
package lt.selsalix.vodafonezambia.models;

public class AppVersion {

    int versionCode;

    String versionName;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

}
