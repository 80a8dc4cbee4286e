/*
 * Carries a new and an old password under JSON keys that match the field names.
 */
package lt.selsalix.vodafonezambia.models;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordBody {

    @SerializedName("newPassword")
    String newPassword;

    @SerializedName("oldPassword")
    String oldPassword;

    /**
     * Takes the new password first and the old one second, so swapped arguments send swapped
     * values.
     */
    public ChangePasswordBody(String newPassword, String oldPassword) {
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
    }
}
