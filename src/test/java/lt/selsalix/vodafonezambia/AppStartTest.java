/*
 * Checks that the manifest's launcher is the login activity and that, once started, it shows the
 * phone field, code field and login label with their hint and label strings. The activity class is
 * taken from the package manager's launch intent rather than named directly. If the manifest
 * starts a different activity, the first assertEquals fails before anything else runs.
 */
package lt.selsalix.vodafonezambia;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import lt.selsalix.vodafonezambia.activities.AuthActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsToTheLoginForm() throws Exception {
        VodafoneApp app = (VodafoneApp) RuntimeEnvironment.getApplication();
        // A non-null instance shows the application's onCreate ran before any activity was built.
        assertNotNull("VodafoneApp.onCreate ran", VodafoneApp.getInstance());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        assertEquals(AuthActivity.class, launcher);

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        Activity activity = controller.get();
        // Runs the posted work and animations that fall due within three seconds, so the views are
        // checked in their settled state.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));

        TextView phone = activity.findViewById(R.id.auth_phone_edit);
        TextView code = activity.findViewById(R.id.auth_code_edit);
        // The login label is a text view inside the login button's layout, so it is looked up
        // under that button.
        TextView login = activity.findViewById(R.id.auth_login).findViewById(R.id.loading_button_text);
        // isShown is true only when the view and all its parents are visible, so the whole form
        // must be on screen.
        assertTrue(phone.isShown() && code.isShown() && login.isShown());
        assertEquals(activity.getString(R.string.auth_phone_hint), phone.getHint().toString());
        assertEquals(activity.getString(R.string.auth_code_hint), code.getHint().toString());
        assertEquals(activity.getString(R.string.auth_login_button), login.getText().toString());
    }
}
