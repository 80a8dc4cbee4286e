package lt.selsalix.vodafonezambia.GCM;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.SyncDeviceBody;
import lt.selsalix.vodafonezambia.utils.Logger;
import lt.selsalix.vodafonezambia.utils.PrefsUtils;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Started after login: gets this device's push token and sends it to the server, which then
 * addresses push messages to it. PrefsUtils records whether the token reached the server.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = RegistrationIntentService.class.getSimpleName();

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            sendRegistrationToServer(token);
        } catch (Exception e) {
            Logger.e(TAG, e);
            PrefsUtils.setGcmTokenSentToServer(this, false);
        }
    }

    /**
     * The token is the device id of the sync body; the device type is "Android", as in the request
     * headers.
     */
    private void sendRegistrationToServer(String token) {
        // The answer comes after this service has stopped, so the application context is kept.
        final Context context = getApplicationContext();
        Api.services.syncDevice(new SyncDeviceBody(token, "Android"), new MyCallback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                super.success(baseModel, response);
                PrefsUtils.setGcmTokenSentToServer(context, true);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                PrefsUtils.setGcmTokenSentToServer(context, false);
            }
        });
    }
}
