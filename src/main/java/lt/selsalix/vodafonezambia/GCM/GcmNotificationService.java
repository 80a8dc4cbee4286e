package lt.selsalix.vodafonezambia.GCM;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.utils.NotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows an incoming push message as a local notification titled with the app's friendly name.
 */
public class GcmNotificationService extends GcmListenerService {

    private static final String TAG = GcmNotificationService.class.getSimpleName();
    private String message;

    @Override
    public void onMessageReceived(String from, Bundle data) {

        try {
            // Message text is read from the "alert" field of the JSON string under "aps"; a
            // missing "aps" entry, malformed JSON or a missing "alert" key falls back to the
            // generic notification text.
            JSONObject json = new JSONObject(data.getString("aps", ""));
            message = json.getString("alert");
        } catch (JSONException e) {
            e.printStackTrace();
            message = getString(R.string.notification_new);
        }

        NotificationUtils.sendNotification(getApplicationContext(), getString(R.string.friendly_app_name), message);
    }
}
