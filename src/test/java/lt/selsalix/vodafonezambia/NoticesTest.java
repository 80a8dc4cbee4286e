/*
 * Robolectric tests of notices outside the main flows: push notifications built by
 * GcmNotificationService, the ErrorEvent posted for a refused request, the support mail composed
 * from MainActivity's network-error dialog, and the update prompt shown at launch. Pushes and
 * errors are driven with hand-built intents and Retrofit responses. The mail and update checks go
 * through dialogs, the permission answer and the record of started activities that Robolectric
 * keeps.
 */
package lt.selsalix.vodafonezambia;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import lt.selsalix.vodafonezambia.GCM.GcmNotificationService;
import lt.selsalix.vodafonezambia.activities.MainActivity;
import lt.selsalix.vodafonezambia.event.CheckForUpdates;
import lt.selsalix.vodafonezambia.event.ErrorEvent;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.CustomErrorHandler;
import lt.selsalix.vodafonezambia.models.ErrorCodes;
import lt.selsalix.vodafonezambia.webservice.Api;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticesTest extends AppTest {

    private Notification push(String aps) {
        Intent intent = new Intent(app, GcmNotificationService.class).putExtra("from", "gcm").putExtra("aps", aps);
        // The service is started with the from and aps extras a push carries; the notification is
        // then read under id 1, so each push replaces the previous one there.
        Robolectric.buildService(GcmNotificationService.class, intent).create().startCommand(0, 1);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void aPushShowsItsAlertAndOpensTheMainScreen() {
        Notification notification = push("{\"alert\":\"Your <b>bonus</b> is ready\"}");
        assertEquals(app.getString(R.string.friendly_app_name), shadowOf(notification).getContentTitle().toString());
        // HTML tags in the alert are dropped from the shown text.
        assertEquals("Your bonus is ready", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // A body that is not valid JSON and a missing body both fall back to the generic
        // new-notification text.
        notification = push("{alert");
        assertEquals(app.getString(R.string.notification_new), shadowOf(notification).getContentText().toString());
        notification = push(null);
        assertEquals(app.getString(R.string.notification_new), shadowOf(notification).getContentText().toString());
    }

    /**
     * Public and static so EventBus can build calls to its public subscriber method.
     */
    public static class Errors {
        final List<ErrorEvent> posted = new ArrayList<>();

        @Subscribe
        public void on(ErrorEvent event) {
            posted.add(event);
        }
    }

    @Test
    public void aRefusalWithAnEmptyOrUnreadableBodyKeepsTheCodeOfItsStatus() {
        Errors errors = new Errors();
        EventBus.getDefault().register(errors);
        String url = backend.endpoint() + "profile";
        // One empty body and one non-JSON body; neither has an error object to read.
        for (String body : new String[] {"", "<html>Bad request</html>"}) {
            Response response = new Response(url, 400, "Bad Request", new ArrayList<>(), new TypedString(body));
            CustomErrorHandler.handleRetrofitError(RetrofitError.httpError(url, response, new GsonConverter(Api.gson), BaseModel.class), app);
            // Runs whatever handleRetrofitError queued on the main looper before the next body is
            // tried.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, errors.posted.size());
        for (ErrorEvent event : errors.posted) {
            // With nothing readable in the body, the code comes from the 400 status and no message
            // is attached.
            assertEquals(ErrorCodes.SERVER_ERROR, event.getErrorCode());
            assertNull(event.getMessage());
        }
    }

    /** Confirms the network-error dialog and answers the location question as the user does. */
    private static Intent mailFromNetworkError(MainActivity main, boolean allowLocation) {
        main.showNetworkError();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        // The fine location permission is answered as the user would; the mail is sent only after
        // this answer.
        answerPermission(main, Manifest.permission.ACCESS_FINE_LOCATION, allowLocation ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allowLocation) {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(3.8667);
            here.setLongitude(11.5167);
            here.setTime(System.currentTimeMillis());
            here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            // When allowed, a fresh GPS fix is simulated so the mail can include coordinates.
            shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        }
        Intent[] mail = new Intent[1];
        // mail is a one-element array so the lambda can store the intent it finds.
        idleUntil(() -> (mail[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SENDTO, mail[0].getAction());
        assertEquals("mailto:" + main.getString(R.string.general_supportEmail) + "?subject="
                + main.getString(R.string.general_supportEmailSubject), mail[0].getDataString());
        return mail[0];
    }

    @Test
    public void theNetworkErrorDialogMailsSupportWithNumberAndPlaceWhenAllowed() {
        MainActivity main = logInToMain("670000001");
        main.showNetworkError();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.dialog_cancel));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Denying location leaves only the msisdn line after the separator; allowing it adds
        // latitude and longitude lines with the simulated values.
        assertEquals("\n\n--------\nmsisdn: 237670000001", mailFromNetworkError(main, false).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("\n\n--------\nmsisdn: 237670000001\nlatitude: 3.8667\nlongitude: 11.5167",
                mailFromNetworkError(main, true).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aNewerVersionOnTheStorePageAsksForTheUpdate() {
        launch();
        // The sticky CheckForUpdates event is cleared when the check finishes; with the backend's
        // default version no alert follows.
        idleUntil(() -> EventBus.getDefault().getStickyEvent(CheckForUpdates.class) == null);
        advance(500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The backend now reports a newer store version, so the next launch shows the update alert
        // naming 1.0.12.
        backend.setNewestVersion("1.0.12", 13);
        launch();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.update_message, app.getString(R.string.app_name), "1.0.12"),
                shadowOf(dialog).getMessage().toString());
    }
}
