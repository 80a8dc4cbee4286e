/*
 * Robolectric tests of the login screen and session handling: asking for an SMS code, logging in,
 * reopening with a stored login, choosing a language, switching numbers from the drawer and
 * logging out. Each test drives AuthActivity or MainActivity through the shared test helpers, then
 * checks three places: the views, what PrefsUtils and Profile store, and what the backend object
 * records for the full number.
 */
package lt.selsalix.vodafonezambia;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import lt.selsalix.vodafonezambia.GCM.RegistrationIntentService;
import lt.selsalix.vodafonezambia.activities.AuthActivity;
import lt.selsalix.vodafonezambia.activities.MainActivity;
import lt.selsalix.vodafonezambia.fragments.HomeFragment;
import lt.selsalix.vodafonezambia.models.Profile;
import lt.selsalix.vodafonezambia.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void askingForTheCodeNeedsANumberAndMakesOneOnTheServer() {
        AuthActivity auth = launch().get();
        click(auth.findViewById(R.id.auth_resend_layout));
        // With no number entered, asking for the code is refused with a toast and nothing is sent.
        assertEquals(auth.getString(R.string.error_enter_vodafone_number), toast());

        advance(3000);
        type(auth, R.id.auth_phone_edit, "670000001");
        click(auth.findViewById(R.id.auth_resend_layout));
        waitForToast(auth.getString(R.string.auth_sms_resent));
        // The backend keeps the issued code under the full number.
        assertNotNull(backend.loginCode("237670000001"));
    }

    @Test
    public void loginChecksFieldsAndCodeThenStoresProfilesAndOpensHome() {
        AuthActivity auth = launch().get();
        click(auth.findViewById(R.id.auth_login));
        assertEquals(auth.getString(R.string.error_fill_fields), toast());

        advance(3000);
        type(auth, R.id.auth_phone_edit, "670000001");
        // Login with code 0000 must fail: the test waits for an error toast and then checks that
        // no token was stored.
        type(auth, R.id.auth_code_edit, "0000");
        click(auth.findViewById(R.id.auth_login));
        // Any toast other than the fill-fields one counts, since the server's error text is not
        // fixed here.
        idleUntil(() -> toast() != null && !toast().equals(auth.getString(R.string.error_fill_fields)));
        assertNull(PrefsUtils.getAccessToken(app));

        MainActivity main = logInToMain("670000001");
        List<Profile> profiles = Profile.getAll();
        // Both numbers of the account are stored as profiles, and the one logged in becomes
        // current.
        assertEquals(2, profiles.size());
        assertEquals("237670000001", Profile.getCurrent(app).getPhoneNumber());
        assertNotNull(PrefsUtils.getAccessToken(app));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);

        // Robolectric records services started by the activity without running them, so the
        // registration service is run by hand until the backend holds a push token.
        Intent service = shadowOf(auth).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, service).handleIntent();
        idleUntil(() -> backend.pushToken("237670000001") != null);
    }

    @Test
    public void aStoredLoginSkipsTheForm() {
        logInToMain("670000001");
        AuthActivity again = launch().get();
        assertNotNull(follow(again, MainActivity.class).get());
        // A stored login goes straight to MainActivity without showing the login form.
        assertFalse(again.findViewById(R.id.auth_layout_container).isShown());
    }

    @Test
    public void languageChoiceRelabelsTheScreenAndIsKept() {
        AuthActivity auth = launch().get();
        // Another login screen sets up its language list too; the choice on the first still
        // relabels the first.
        launch();
        TextView title = (TextView) auth.findViewById(R.id.auth_title);
        String french = title.getText().toString();
        Spinner languages = (Spinner) auth.findViewById(R.id.auth_language_spinner);
        // English is found in the spinner by the display name LanguageConfig maps to "en".
        int english = ((android.widget.ArrayAdapter<String>) languages.getAdapter()).getPosition(LanguageConfig.languages.get("en"));
        languages.setSelection(english);
        advance(100);
        assertEquals("en", PrefsUtils.getCurrentLanguage(app));
        assertFalse(french.equals(title.getText().toString()));
        assertEquals(auth.getString(R.string.auth_login), title.getText().toString());

        AuthActivity next = launch().get();
        // A new login screen opens in the stored language.
        assertEquals(title.getText().toString(), ((TextView) next.findViewById(R.id.auth_title)).getText().toString());
    }

    @Test
    public void anotherNumberFromTheDrawerBecomesCurrent() {
        MainActivity main = logInToMain("670000001");
        click(main.findViewById(R.id.hamburger));
        click(main.findViewById(R.id.drawer_header_layout));
        ListView numbers = (ListView) main.findViewById(R.id.drawer_numbers);
        assertEquals(2, numbers.getCount());
        // Clicks the second number; the current MSISDN switches at once.
        shadowOf(numbers).performItemClick(1);
        assertEquals("237670000002", PrefsUtils.getCurrentMsisdn(app));
        // Home opens again and the server answers for the number the MSISDN header now names.
        TextView header = (TextView) main.findViewById(R.id.drawer_header_number);
        // The header shows the formatted number only after Home reloads, so it is awaited.
        idleUntil(() -> header.getText().toString().equals("+237 670 00 00 02"));
    }

    @Test
    public void logoutFromTheDrawerForgetsTheLogin() {
        MainActivity main = logInToMain("670000001");
        String token = PrefsUtils.getAccessToken(app);
        click(main.findViewById(R.id.hamburger));
        click(main.findViewById(R.id.drawer_header_layout));
        click(main.findViewById(R.id.drawer_item_logout));
        follow(main, AuthActivity.class);
        assertNull(PrefsUtils.getAccessToken(app));
        assertNull(Profile.getCurrent(app));
        // Logout also invalidates the token on the server, not just on the device.
        assertFalse(backend.knowsToken(token));
    }

    @Test
    public void anUnknownTokenLogsOut() {
        MainActivity main = logInToMain("670000001");
        // A token the backend does not know makes the next request, sent by refresh, fail, and the
        // app returns to login with no current profile.
        PrefsUtils.setAccessToken(app, "expired");
        click(main.findViewById(R.id.home_validity_refresh));
        follow(main, AuthActivity.class);
        assertNull(Profile.getCurrent(app));
    }
}
