/*
 * Checks the profile, pay-as-you-go, settings, language and speed control screens of a logged-in
 * MainActivity against the backend object and the stored preferences. Each test opens a screen
 * through the drawer and changes a field, switch or button. It then reads the backend, waits for a
 * toast, or leaves with back and reopens to see what was kept. Profile rows are picked by index
 * inside profile_items_layout, and a settings switch by its row id plus the inner switch id. Two
 * tests end by leaving a screen while a request is still out.
 */
package lt.selsalix.vodafonezambia;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import lt.selsalix.vodafonezambia.activities.MainActivity;
import lt.selsalix.vodafonezambia.fragments.HomeFragment;
import lt.selsalix.vodafonezambia.models.Profile;
import lt.selsalix.vodafonezambia.utils.DrawerUtils.Menu;
import lt.selsalix.vodafonezambia.utils.PrefsUtils;
import lt.selsalix.vodafonezambia.utils.Toaster;
import lt.selsalix.vodafonezambia.views.LoadingButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    private static View row(MainActivity main, int index, int id) {
        // Index picks the profile row, and id picks the text, edit, lock or label view inside it.
        // In the tests below, row 7 holds the email address.
        return ((ViewGroup) main.findViewById(R.id.profile_items_layout)).getChildAt(index).findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The keyboard's Done on a field, a user's while after the last click. */
    private static void done(View edit) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        ((EditText) edit).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // One second lets the save request and its reply run, so the caller can check the toast
        // straight away.
        advance(1000);
    }

    /** The inner Switch of a settings row: what a tap on the row flips. */
    private static CompoundButton toggle(MainActivity main, int id) {
        // Every row's switch has the same id, so the lookup is scoped to the row found first.
        return (CompoundButton) main.findViewById(id).findViewById(R.id.vodafoneSwitchSwitch);
    }

    private static boolean inDrawer(MainActivity main, Menu menu) {
        ListView rows = (ListView) main.findViewById(R.id.drawer_main);
        // getCount and getItemAtPosition read the adapter's items, so menus whose rows are not
        // laid out still count.
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItemAtPosition(i) == menu) {
                return true;
            }
        }
        return false;
    }

    private static void leave(MainActivity main) {
        main.onBackPressed();
        // Two seconds covers the exit and any request the screen sends on leaving, such as the
        // settings post.
        advance(2000);
    }

    @Test
    public void profileShowsTheServersValuesReadOnly() {
        // This account has a read-only profile, while 690000003 in the next test has an editable
        // one.
        MainActivity main = logInToMain("670000001");
        openFromDrawer(main, Menu.MY_PROFILE);
        idleUntil(() -> text(row(main, 0, R.id.item_profile_text)).equals("Marie"));
        assertEquals("marie.ngono@example.com", text(row(main, 7, R.id.item_profile_text)));
        assertEquals("12345678", text(row(main, 6, R.id.item_profile_text)));
        // Rows 0 to 8 each show a lock and hide the edit field, and rows 9 to 14 hide their
        // labels.
        for (int i = 0; i <= 8; i++) {
            assertTrue(row(main, i, R.id.item_profile_lock).isShown());
            assertFalse(row(main, i, R.id.item_profile_edit).isShown());
        }
        for (int i = 9; i <= 14; i++) {
            assertFalse(row(main, i, R.id.item_profile_label).isShown());
        }
        assertFalse(main.findViewById(R.id.profile_password_layout).isShown());
    }

    @Test
    public void doneOnTheLastRowSavesAnEditableProfileOnTheServer() throws Exception {
        MainActivity main = logInToMain("690000003");
        openFromDrawer(main, Menu.MY_PROFILE);
        idleUntil(() -> text(row(main, 7, R.id.item_profile_edit)).equals("paul.mbarga@example.com"));
        ((EditText) row(main, 7, R.id.item_profile_edit)).setText("");
        done(row(main, 8, R.id.item_profile_edit));
        // An empty field stops the save with the fill-fields message.
        assertEquals(main.getString(R.string.error_fill_fields), toast());

        ((EditText) row(main, 7, R.id.item_profile_edit)).setText("paul@example.org");
        done(row(main, 8, R.id.item_profile_edit));
        waitForToast(main.getString(R.string.success_profile_edit));

        // Leaving and reopening reloads the profile from the backend, so seeing the new email
        // proves the save. Row 1 keeps its value.
        leave(main);
        openFromDrawer(main, Menu.MY_PROFILE);
        idleUntil(() -> text(row(main, 7, R.id.item_profile_edit)).equals("paul@example.org"));
        assertEquals("Mbarga", text(row(main, 1, R.id.item_profile_edit)));

        // Saved once more, and the app left before the server answers.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        ((EditText) row(main, 8, R.id.item_profile_edit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        leaveBeforeTheReply(mainScreen);
    }

    @Test
    public void payGoIsEnabledAndDeclinedFromTheProfile() {
        MainActivity main = logInToMain("670000001");
        openFromDrawer(main, Menu.MY_PROFILE);
        // Each button sends its own request, and the backend flag is checked only after that
        // request's success toast.
        click(main.findViewById(R.id.profile_enable_paygo));
        waitForToast(main.getString(R.string.paygo_enable_success));
        assertTrue(backend.paygoEnabled("237670000001"));
        click(main.findViewById(R.id.profile_disable_paygo));
        waitForToast(main.getString(R.string.paygo_disable_success));
        assertFalse(backend.paygoEnabled("237670000001"));
    }

    @Test
    public void settingsStartFromTheStoredOnesAndPostChangesOnLeaving() throws Exception {
        MainActivity main = logInToMain("670000001");
        openFromDrawer(main, Menu.SETTINGS);
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.settingsLayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // At the start only child 3 of the settings layout is visible and every other child is
            // hidden.
            assertEquals(i == 3, rows.getChildAt(i).getVisibility() == View.VISIBLE);
        }
        // The switches start from the stored choices: SMS and email on, calls off, manual
        // invoices.
        assertTrue(toggle(main, R.id.settingSms).isChecked());
        assertTrue(toggle(main, R.id.settingEmail).isChecked());
        assertFalse(toggle(main, R.id.settingCall).isChecked());
        assertTrue(((CompoundButton) main.findViewById(R.id.settingInvoiceManual)).isChecked());

        // These changes are not sent until the screen is left. Leaving posts them and shows the
        // success toast.
        toggle(main, R.id.settingCall).setChecked(true);
        ((CompoundButton) main.findViewById(R.id.settingInvoiceRecurring)).setChecked(true);
        leave(main);
        waitForToast(main.getString(R.string.settings_success));

        openFromDrawer(main, Menu.SETTINGS);
        assertTrue(toggle(main, R.id.settingCall).isChecked());
        assertTrue(((CompoundButton) main.findViewById(R.id.settingInvoiceRecurring)).isChecked());
        // Clearing the static toast lets the check below tell whether leaving again, with nothing
        // changed, shows any toast.
        setStatic(Toaster.class, "toast", null);
        leave(main);
        // A real second and then a looper second give a reply from another thread room to post a
        // toast before the check.
        Thread.sleep(1000);
        advance(1000);
        assertNull(toast());
    }

    @Test
    public void payGoSwitchesPostAndFallBackWhenTheServerFails() throws Exception {
        MainActivity main = logInToMain("670000001");
        openFromDrawer(main, Menu.SETTINGS);
        toggle(main, R.id.settingPaygoSms).setChecked(true);
        // A pay-as-you-go switch posts as soon as it is flipped, not on leaving, so the test waits
        // until the backend holds SMS on.
        idleUntil(() -> Boolean.TRUE.equals(backend.paygoSetting("237670000001", "SMS")));
        advance(500);
        assertTrue(toggle(main, R.id.settingPaygoSms).isChecked());

        // With the backend stopped, the voice switch's post fails and the switch falls back to
        // off, while SMS keeps its state.
        backend.stop();
        toggle(main, R.id.settingPaygoVoice).setChecked(true);
        idleUntil(() -> !toggle(main, R.id.settingPaygoVoice).isChecked());
        assertTrue(toggle(main, R.id.settingPaygoSms).isChecked());

        // A switch flipped just before the screen is gone: its answer finds no screen.
        toggle(main, R.id.settingPaygoData).setChecked(true);
        // The screen is popped before the data switch's answer comes. The sleep and advance then
        // let that answer arrive with no screen to take it.
        main.getSupportFragmentManager().popBackStackImmediate();
        Thread.sleep(500);
        advance(1000);
        assertTrue(current(main) instanceof HomeFragment);
    }

    @Test
    public void languageRelabelsSettingsAndDrawerAndNotificationsAreStored() {
        MainActivity main = logInToMain("670000001");
        openFromDrawer(main, Menu.SETTINGS);
        TextView title = (TextView) main.findViewById(R.id.settingsTitle);
        String french = title.getText().toString();
        Spinner languages = (Spinner) main.findViewById(R.id.settingLanguageSpinner);
        // French is the stored language at the start. Choosing EN stores en and relabels the open
        // screen at once.
        assertEquals("FR", languages.getSelectedItem());
        languages.setSelection(((android.widget.ArrayAdapter<String>) languages.getAdapter()).getPosition("EN"));
        advance(500);
        assertEquals("en", PrefsUtils.getCurrentLanguage(app));
        assertFalse(french.equals(title.getText().toString()));
        assertEquals(main.getString(R.string.menu_settings), title.getText().toString());
        ListView drawer = (ListView) main.findViewById(R.id.drawer_main);
        // The drawer is relabelled too, so row 0 reads the home label in the new language.
        assertEquals(main.getString(R.string.menu_home), text(drawer.getChildAt(0).findViewById(R.id.item_drawer_title)));

        // Turning notifications on and then off stores false straight away, and reopening shows
        // the switch off.
        toggle(main, R.id.settingNotifications).setChecked(true);
        toggle(main, R.id.settingNotifications).setChecked(false);
        assertFalse(PrefsUtils.getNotificationsEnabled(app));
        leave(main);
        openFromDrawer(main, Menu.SETTINGS);
        assertFalse(toggle(main, R.id.settingNotifications).isChecked());
    }

    @Test
    public void speedControlShowsAndSetsTheServersOption() throws Exception {
        // The account logged in here has no speed control item in its drawer.
        ActivityController<MainActivity> controller = follow(logIn("670000002"), MainActivity.class);
        MainActivity main = controller.get();
        advance(1000);
        assertFalse(inDrawer(main, Menu.SPEED_CONTROL));

        click(main.findViewById(R.id.hamburger));
        click(main.findViewById(R.id.drawer_header_layout));
        // The drawer header opens the list of numbers, and clicking the entry for 237670000001
        // switches to that account.
        ListView numbers = (ListView) main.findViewById(R.id.drawer_numbers);
        for (int i = 0; i < numbers.getCount(); i++) {
            if (((Profile) numbers.getItemAtPosition(i)).getPhoneNumber().equals("237670000001")) {
                shadowOf(numbers).performItemClick(i);
            }
        }
        advance(2000);
        // After the pause and resume, the drawer comes to carry the speed control item of the new
        // account.
        controller.pause().resume();
        idleUntil(() -> inDrawer(main, Menu.SPEED_CONTROL));

        openFromDrawer(main, Menu.SPEED_CONTROL);
        LoadingButton less1 = (LoadingButton) main.findViewById(R.id.speedControlLessThan1);
        LoadingButton less4 = (LoadingButton) main.findViewById(R.id.speedControlLessThan4);
        LoadingButton more4 = (LoadingButton) main.findViewById(R.id.speedControlMoreThan4);
        // The server's current option starts checked. Checking another option unchecks the rest.
        idleUntil(less4::isChecked);
        click(more4);
        idleUntil(more4::isChecked);
        assertFalse(less1.isChecked() || less4.isChecked());

        leave(main);
        // Reopening reads the option back from the server, so the change was saved there.
        openFromDrawer(main, Menu.SPEED_CONTROL);
        idleUntil(() -> ((LoadingButton) main.findViewById(R.id.speedControlMoreThan4)).isChecked());
        assertFalse(((LoadingButton) main.findViewById(R.id.speedControlLessThan4)).isChecked());

        // Another option, and the app left before the server answers.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        main.findViewById(R.id.speedControlLessThan1).performClick();
        leaveBeforeTheReply(controller);
    }
}
