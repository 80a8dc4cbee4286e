/*
 * Robolectric tests of MainActivity's Home screen and navigation drawer. Each test logs a number
 * in through the home helper, which waits until the balances and the refresh line have text and
 * then lets three more seconds pass. Expected values are read from the same backend object the app
 * talks to, so the assertions follow whatever that backend holds for each number. Screen changes
 * are awaited with idleUntil on the class of the current fragment, and advance covers animations
 * that have no condition to wait on. Dialogs are found in ShadowDialog's list by their text or
 * title, and ring colours are read by drawing the DecoView into a bitmap.
 */
package lt.selsalix.vodafonezambia;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hookedonplay.decoviewlib.DecoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lt.selsalix.vodafonezambia.activities.AuthActivity;
import lt.selsalix.vodafonezambia.activities.MainActivity;
import lt.selsalix.vodafonezambia.fragments.*;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.Categories;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.DrawerUtils.Menu;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;
import retrofit.client.Response;

import static org.junit.Assert.*;

/**
 * Native graphics mode makes drawing into a Bitmap produce real pixels, which ringColor samples;
 * without it the bitmap would not show the ring.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTest {
    /**
     * Full form under which the backend keeps the account that home("670000001") logs in, so tests
     * pass the short number to the UI and this one to backend.
     */
    private static final String MARIE = "237670000001";

    @Test
    public void homeShowsTheServersBalancesAfterLogin() {
        MainActivity main = home("670000001");
        // The expected string comes from the same formatter with the same arguments, so the check
        // does not depend on number or currency formatting.
        assertEquals(BasicUtils.formatPrice(backend.moneyBalance(MARIE), false, main), text(main, R.id.payment_history_current_balance));
        assertEquals(BasicUtils.formatBalance(backend.balance(MARIE, "data"), Categories.DATA, main), text(main, R.id.data_left));
        // 1536 of 2048 MB: a white ring to three quarters, the gray track after it.
        assertEquals(Color.WHITE, ringColor(main, 0.70f));
        // The 0.80 sample lies past the three-quarter end of the white arc, so it must hit the
        // gray track colour taken from resources.
        assertEquals(main.getResources().getColor(R.color.circle_gray), ringColor(main, 0.80f));
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Greeting follows the device clock: hours 0–11 give morning, 12–17 give day, 18–23 give
        // evening; at 17:30 the hour is 17, so the day string is expected.
        int greeting = hour < 12 ? R.string.home_welcome_morning : hour < 18 ? R.string.home_welcome_day : R.string.home_welcome_evening;
        assertEquals(main.getString(greeting, "Marie"), text(main, R.id.panel_home_welcome_title));
        // Twelve days ahead is 12 * 24 * 3,600,000 = 1,036,800,000 ms; only the formatted date is
        // compared, so the time of day drops out.
        long expiry = System.currentTimeMillis() + 12 * 24 * 3600_000L;
        assertTrue(text(main, R.id.home_validity).contains(VodafoneApp.getInstance().getDateFormat().format(expiry)));
        // Filling the refreshed string with an empty argument leaves its fixed text, which the
        // label must start with; this holds only while the placeholder ends the string.
        assertTrue(text(main, R.id.home_validity_refresh).startsWith(main.getString(R.string.home_validity_refreshed, "")));
        // Data is selected: its extras (bonus, night) show beside data, minutes and SMS.
        for (int id : new int[]{R.id.button_data, R.id.button_minute, R.id.button_sms, R.id.button_bonus, R.id.button_night_bonus}) {
            assertTrue(main.findViewById(id).isShown());
        }
        // Social data is not one of the extras shown for this number with data selected, so its
        // bubble stays hidden.
        assertFalse(main.findViewById(R.id.button_social_data).isShown());
    }

    @Test
    public void bubblesSwitchTheRingAndOffersAndTheFanOpensOffersAndPlans() {
        MainActivity main = home("670000001");
        // Before any bubble is clicked, the offers are data offers, matching the data selection
        // Home opens with.
        assertEquals("Data 500 MB", offerLabel(main, R.id.home_offer_button_1));
        click(main.findViewById(R.id.button_minute));
        // Lets the ring's switch animation finish before the balance text and the pixels are read.
        advance(2000);
        assertEquals(BasicUtils.formatBalance(45, Categories.VOICE, main), text(main, R.id.data_left));
        // With voice selected the arc is yellow and ends between the two samples, so 0.40 reads
        // yellow and 0.50 reads the gray track.
        assertEquals(Color.YELLOW, ringColor(main, 0.40f));
        assertEquals(main.getResources().getColor(R.color.circle_gray), ringColor(main, 0.50f));
        assertEquals("Calls 30 minutes", offerLabel(main, R.id.home_offer_button_1));
        assertEquals("Calls 120 minutes", offerLabel(main, R.id.home_offer_button_2));
        // The bonus bubble belongs to data and is hidden once minutes are selected.
        assertFalse(main.findViewById(R.id.button_bonus).isShown());
        click(main.findViewById(R.id.button_sms));
        advance(2000);
        assertEquals(BasicUtils.formatBalance(80, Categories.SMS, main), text(main, R.id.data_left));

        View first = main.findViewById(R.id.home_offer_button_1);
        // The expand button toggles the offer fan: the first click shows the offers enabled and
        // fully opaque, the second hides them disabled and transparent, and the third opens them
        // again so the first offer can be clicked.
        click(main.findViewById(R.id.home_offer_expand));
        assertTrue(first.isEnabled() && first.getAlpha() == 1f);
        click(main.findViewById(R.id.home_offer_expand));
        assertTrue(!first.isEnabled() && first.getAlpha() == 0f);
        click(main.findViewById(R.id.home_offer_expand));
        click(first);
        idleUntil(() -> current(main) instanceof OfferFragment);
        assertEquals("Calls 30 minutes", text(main, R.id.offer_amount));

        main.onBackPressed();
        // Home is rebuilt on back; waiting for data_left to fill again makes sure its balances
        // arrived before the expand button is used.
        idleUntil(() -> current(main) instanceof HomeFragment && !text(main, R.id.data_left).isEmpty());
        click(main.findViewById(R.id.home_offer_expand));
        // The third button of the fan opens the plans screen rather than an offer.
        click(main.findViewById(R.id.home_offer_button_3));
        idleUntil(() -> current(main) instanceof PlansFragment);
    }

    @Test
    public void refreshFetchesTheBalancesAgain() {
        MainActivity main = home("670000001");
        // The number gets 500 MB more on the server (an offer bought elsewhere).
        boolean[] bought = {false};
        // Buying through the API directly changes the server's data balance without the UI, so
        // Home still shows the old amount.
        Api.services.activateOffer("101", "", new MyCallback<BaseModel>() {
            @Override
            public void success(BaseModel model, Response response) {
                // bought is a one-element array so the anonymous callback can set it; idleUntil
                // runs until the callback has fired.
                bought[0] = true;
            }
        });
        idleUntil(() -> bought[0]);
        // The new expected text is read from the backend after the purchase, so it holds whatever
        // the new amount is.
        String more = BasicUtils.formatBalance(backend.balance(MARIE, "data"), Categories.DATA, main);
        // Without this check Home could already show the new amount, and the final wait would pass
        // even if refresh did nothing.
        assertNotEquals(more, text(main, R.id.data_left));
        click(main.findViewById(R.id.home_validity_refresh));
        idleUntil(() -> more.equals(text(main, R.id.data_left)));
    }

    @Test
    public void shortcutsOpenPaymentHistoryTopUpAndHelp() {
        MainActivity main = home("670000001");
        click(main.findViewById(R.id.top_panel));
        idleUntil(() -> current(main) instanceof PaymentHistoryFragment);
        // Back after each shortcut returns to Home so the next shortcut view is present.
        back(main);
        click(main.findViewById(R.id.payment_history_top_up));
        idleUntil(() -> current(main) instanceof TopUpChooseFragment);
        back(main);
        click(main.findViewById(R.id.home_support_container));
        idleUntil(() -> current(main) instanceof HelpFragment);
    }

    @Test
    public void eachDrawerRowOpensItsScreenAndIsChecked() {
        MainActivity main = home("670000001");
        // Kept to compare with the Home reached from the drawer at the end.
        BaseFragment firstHome = current(main);
        ListView rows = (ListView) main.findViewById(R.id.drawer_main);
        // Waits for the speed control row, which can appear later than the others, so the row list
        // read next is complete.
        idleUntil(() -> menus(main).contains(Menu.SPEED_CONTROL));
        List<Menu> menus = menus(main);
        // Moves the first row to the end so it is visited last, after every other screen; the
        // final assertNotSame relies on that row opening Home.
        menus.add(menus.remove(0));
        for (Menu menu : menus) {
            openFromDrawer(main, menu);
            // getFragment gives the fragment class a row opens; the exact class is compared, not a
            // subclass.
            idleUntil(() -> current(main).getClass() == menu.getFragment());
            // The checked position must equal the row's index in the list as read now, after the
            // screen change.
            assertEquals(menu + " checked", menus(main).indexOf(menu), rows.getCheckedItemPosition());
        }
        // Home from the drawer, over other screens, is a new Home in place of the first.
        assertNotSame(firstHome, current(main));
    }

    @Test
    public void backClosesTheDrawerThenStepsBackThroughScreens() {
        MainActivity main = home("670000001");
        openFromDrawer(main, Menu.PLANS);
        openFromDrawer(main, Menu.TOP_UP);
        openFromDrawer(main, Menu.USAGE_HISTORY);
        idleUntil(() -> current(main) instanceof UsageChooseFragment);
        // Opens the drawer so the next back press has it to close; the fragment must stay the
        // usage chooser.
        click(main.findViewById(R.id.hamburger));
        main.onBackPressed();
        advance(1000);
        // The drawer sits at the END edge, so that is the side checked.
        assertFalse(((android.support.v4.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.END));
        assertTrue(current(main) instanceof UsageChooseFragment);
        // The usage chooser replaced the top-up chooser over Plans: back goes to Plans.
        back(main);
        idleUntil(() -> current(main) instanceof PlansFragment);
        // Plans picked again over the top-up chooser only closes the chooser.
        openFromDrawer(main, Menu.TOP_UP);
        idleUntil(() -> current(main) instanceof TopUpChooseFragment);
        openFromDrawer(main, Menu.PLANS);
        // A fixed wait, because the screen is expected to stay on Plans and there is no change to
        // wait for.
        advance(2000);
        assertTrue(current(main) instanceof PlansFragment);
        back(main);
        idleUntil(() -> current(main) instanceof HomeFragment);
    }

    @Test
    public void drawerRowsShowTheBalanceAndFollowSpeedControlAndTestAccount() {
        // This number has speed control, book and transfer credit rows, unlike the number logged
        // in later.
        MainActivity main = home("690000003");
        idleUntil(() -> menus(main).contains(Menu.SPEED_CONTROL));
        assertTrue(menus(main).containsAll(java.util.Arrays.asList(Menu.BOOK, Menu.TRANSFER_CREDIT)));
        click(main.findViewById(R.id.hamburger));
        ListView rows = (ListView) main.findViewById(R.id.drawer_main);
        // getChildAt uses the row's adapter index as a child index, which matches only while the
        // list is at the top and the rows up to top-up are laid out.
        View topUp = rows.getChildAt(menus(main).indexOf(Menu.TOP_UP));
        // The top-up row shows this number's money balance, 25000 formatted as a price.
        assertEquals(BasicUtils.formatPrice(25000, false, main), ((TextView) topUp.findViewById(R.id.item_drawer_balance)).getText().toString());
        assertTrue(topUp.findViewById(R.id.item_drawer_balance).isShown());

        click(main.findViewById(R.id.drawer_header_layout));
        click(main.findViewById(R.id.drawer_item_logout));
        follow(main, AuthActivity.class);
        MainActivity other = home("650000004");
        // A fixed wait, since the assertions below are about rows being absent.
        advance(2000);
        List<Menu> shown = menus(other);
        assertTrue(shown.contains(Menu.TRANSFER_CREDIT));
        assertFalse(shown.contains(Menu.SPEED_CONTROL) || shown.contains(Menu.BOOK));
    }

    @Test
    public void payGoDialogShowsOnceAndOkOpensPlans() {
        MainActivity main = home("680000005");
        String question = main.getString(R.string.paygo_dialog_description);
        // Exactly one dialog with this description must appear after login.
        idleUntil(() -> dialogs(question).size() == 1);
        Dialog dialog = dialogs(question).get(0);
        dialog.findViewById(R.id.dialog_confirm).performClick();
        idleUntil(() -> current(main) instanceof PlansFragment);
        assertFalse(dialog.isShowing());
        back(main);
        idleUntil(() -> current(main) instanceof HomeFragment);
        // A refresh must not raise the dialog again; ShadowDialog keeps every dialog ever shown,
        // so a count of one means no second one was created.
        click(main.findViewById(R.id.home_validity_refresh));
        advance(2000);
        assertEquals(1, dialogs(question).size());
        // The drawer opened and closed with no row picked leaves Home where it is.
        openAndCloseTheDrawer(main);
        assertTrue(current(main) instanceof HomeFragment);
    }

    @Test
    public void notEnoughBalanceOpensTheTopUpDialogWhoseButtonOpensTopUp() {
        MainActivity main = home("650000004");
        click(main.findViewById(R.id.home_offer_expand));
        click(main.findViewById(R.id.home_offer_button_1));
        idleUntil(() -> current(main) instanceof OfferFragment);
        click(main.findViewById(R.id.offer_buy_now));
        String title = main.getString(R.string.topup_error_money_dialog_title);
        idleUntil(() -> !dialogs(title).isEmpty() && dialogs(title).get(0).isShowing());
        // The failed purchase leaves the money balance at 300.
        assertEquals(300f, backend.moneyBalance("237650000004"), 0f);
        dialogs(title).get(0).findViewById(R.id.dialog_confirm).performClick();
        idleUntil(() -> current(main) instanceof TopUpChooseFragment);
    }

    @Test
    public void inviteFriendsPromptFollowsAManualLogin() {
        // follow takes the MainActivity started from the login screen, so this Home comes from a
        // manual login.
        ActivityController<MainActivity> first = follow(logIn("670000001"), MainActivity.class);
        advance(1000);
        // The latest dialog shown is the invite friends prompt.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        click(prompt.findViewById(R.id.inviteFriendsDialogCancel));
        assertFalse(prompt.isShowing());
        assertTrue(current(first.get()) instanceof HomeFragment);

        // The main screen once more as a manual login opens it: proceed opens Invite friends.
        first.pause().stop().destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, first.get().getIntent()).setup().get();
        Dialog next = ShadowDialog.getLatestDialog();
        // A new prompt instance proves the rebuilt activity showed it again.
        assertNotSame(prompt, next);
        click(next.findViewById(R.id.inviteFriendsDialogProceed));
        idleUntil(() -> current(again) instanceof InviteFriendsFragment);
        assertFalse(next.isShowing());
        back(again);
        idleUntil(() -> current(again) instanceof HomeFragment);
        openAndCloseTheDrawer(again);
        assertTrue(current(again) instanceof HomeFragment);
    }

    // ----- helpers -----

    /** Logs in and waits for Home to show the server's balances. */
    private MainActivity home(String localNumber) {
        MainActivity main = logInToMain(localNumber);
        // Both views are filled only once the server's answers arrive; the extra three seconds let
        // animations settle before tests read views or pixels.
        idleUntil(() -> !text(main, R.id.data_left).isEmpty() && !text(main, R.id.home_validity_refresh).isEmpty());
        advance(3000);
        return main;
    }

    private void back(MainActivity main) {
        main.onBackPressed();
        // Gives the fragment transition time to run after the back press.
        advance(1500);
    }

    private static void openAndCloseTheDrawer(MainActivity main) {
        // The hamburger toggles the drawer, so two clicks open then close it.
        click(main.findViewById(R.id.hamburger));
        click(main.findViewById(R.id.hamburger));
        advance(2000);
    }

    private static String offerLabel(MainActivity main, int button) {
        return ((TextView) main.findViewById(button).findViewById(R.id.offer_button_label)).getText().toString();
    }

    private static List<Menu> menus(MainActivity main) {
        // Reads the adapter's items rather than child views, so rows not laid out are counted too.
        ListView rows = (ListView) main.findViewById(R.id.drawer_main);
        List<Menu> menus = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            menus.add((Menu) rows.getItemAtPosition(i));
        }
        return menus;
    }

    private static List<Dialog> dialogs(String text) {
        List<Dialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = (TextView) d.findViewById(R.id.dialog_card_text);
            TextView title = (TextView) d.findViewById(R.id.dialog_card_title);
            // Only dialogs with the card text view count, and a match on either the body or the
            // title is enough.
            if (t != null && (text.equals(t.getText().toString()) || text.equals(title.getText().toString()))) {
                found.add(d);
            }
        }
        return found;
    }

    /** The colour the ring is drawn in at a fraction of the circle, clockwise from 12 o'clock. */
    private static int ringColor(MainActivity main, float fraction) {
        DecoView ring = (DecoView) main.findViewById(R.id.circle_data);
        Bitmap bitmap = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));
        // Subtracting 90 degrees puts fraction 0 at 12 o'clock, and since screen y grows downward
        // the angle runs clockwise: 0.25 gives 0° (3 o'clock), 0.75 gives 180° (9 o'clock).
        double angle = Math.toRadians(-90 + 360 * fraction);
        float cx = ring.getWidth() / 2f;
        float cy = ring.getHeight() / 2f;
        // Walks outward from the centre along the ray and returns the first fully opaque pixel, so
        // the innermost drawn layer on that ray decides the colour.
        for (float r = 0; r < Math.min(cx, cy); r++) {
            int pixel = bitmap.getPixel((int) (cx + r * Math.cos(angle)), (int) (cy + r * Math.sin(angle)));
            if (Color.alpha(pixel) == 255) {
                return pixel;
            }
        }
        // Zero, which equals Color.TRANSPARENT, when nothing opaque lies on the ray.
        return 0;
    }
}
