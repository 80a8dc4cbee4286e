/*
 * Robolectric tests of the top-up flows: voucher codes, card payments by preset amount or by name
 * and phone, mobile money, saved cards and the payment history. Each test logs in, opens a screen
 * and drives it with clicks and typed text. It waits on the main looper with idleUntil until the
 * expected fragment, text or value appears. Results are checked against what the screens and
 * toasts show and against the test backend's balances, used vouchers and last payment. Card
 * payments load a WebView page, and their outcome is read by handing that page's WebViewClient the
 * provider's result URL. Until a test calls backend.setBilling(p -> true), the asserts expect
 * every payment to come back unpaid.
 */
package lt.selsalix.vodafonezambia;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import lt.selsalix.vodafonezambia.activities.MainActivity;
import lt.selsalix.vodafonezambia.event.ChangeFragmentEvent;
import lt.selsalix.vodafonezambia.fragments.HomeFragment;
import lt.selsalix.vodafonezambia.fragments.PaymentFragment;
import lt.selsalix.vodafonezambia.fragments.PaymentHistoryFragment;
import lt.selsalix.vodafonezambia.fragments.SuccessFragment;
import lt.selsalix.vodafonezambia.fragments.TopUpAddCardFragment;
import lt.selsalix.vodafonezambia.fragments.TopUpCardAmountFragment;
import lt.selsalix.vodafonezambia.fragments.TopUpCardFullFragment;
import lt.selsalix.vodafonezambia.fragments.TopUpCardsFragment;
import lt.selsalix.vodafonezambia.fragments.TopUpChooseFragment;
import lt.selsalix.vodafonezambia.fragments.TopUpCodeFragment;
import lt.selsalix.vodafonezambia.models.Profile;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.DrawerUtils;
import lt.selsalix.vodafonezambia.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TopUpTest extends AppTest {

    /**
     * Message the app shows when a payment comes back unpaid; the card and mobile-money tests wait
     * for it before they switch billing on.
     */
    private static final String UNPAID = "The payment was not made.";

    /** Logs Marie in and opens the top-up chooser from the drawer. */
    private MainActivity topUp() {
        MainActivity main = logInToMain("670000001");
        openFromDrawer(main, DrawerUtils.Menu.TOP_UP);
        return main;
    }

    /**
     * The backend keys the account by the number with the 237 prefix, while logInToMain is given
     * it without; the asserts expect 5000 here before any top-up succeeds.
     */
    private float money() {
        return backend.moneyBalance("237670000001");
    }

    /**
     * Searches only the current fragment's view tree, so a view with the same id on a screen
     * behind it is not found. getView() is null until the fragment has made its view, so call this
     * only once that screen shows.
     */
    private static View view(MainActivity main, int id) {
        return current(main).getView().findViewById(id);
    }

    /**
     * Formats an amount with the same flag as the home balance label; history rows use true
     * instead, as paymentHistoryListsPaymentsAndTheNewBalance shows.
     */
    private String price(float amount) {
        return BasicUtils.formatPrice(amount, false, app);
    }

    /**
     * Fragment changes are posted rather than run at once, so a check made right after a click
     * could still see the old screen; this idles until the new one is current.
     */
    private static void waitFor(MainActivity main, Class<?> screen) {
        idleUntil(() -> screen.isInstance(current(main)));
    }

    /**
     * Taps a button that opens the success screen and returns its view, taken as soon as it shows:
     * each frame moves Robolectric's clock on, so its 4 s of animations end within the next idle.
     */
    private static View success(MainActivity main, View button) {
        // Moving the clock 6 s on and idling first lets delayed work from the previous screen
        // finish now, so the step loop below only runs tasks that this click queues.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        shadowOf(Looper.getMainLooper()).idle();
        button.performClick();
        // Runs one queued task at a time, up to 50, and stops as soon as the success screen is
        // current, before its own follow-up navigation can replace it. If 50 tasks pass without
        // it, the view of whatever screen is current comes back and the caller's asserts fail.
        for (int i = 0; i < 50 && !(current(main) instanceof SuccessFragment); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return current(main).getView();
    }

    private static void assertSucceeded(View success, String message) {
        // The tick reaching full alpha marks the end of the success animation, and only then is
        // the message compared.
        idleUntil(() -> success.findViewById(R.id.success_tick).getAlpha() == 1f);
        assertEquals(message, text(success, R.id.success_text));
    }

    /** The card payment page that SuccessFragment opened. */
    private WebView paymentPage(MainActivity main, float amount) {
        // The payment page sits on the success screen, so both a recorded payment and a visible
        // WebView are waited for before its amount and URL are read.
        waitFor(main, SuccessFragment.class);
        WebView page = (WebView) view(main, R.id.success_webview);
        idleUntil(() -> backend.lastPayment() != null && page.getVisibility() == View.VISIBLE);
        // The delta of 0 demands the exact amount; 1000, 2000 and 3000 are exact as floats.
        assertEquals(amount, backend.lastPayment().amount, 0);
        // The page must have loaded the backend's page for this very payment reference, not one
        // left over from an earlier attempt.
        assertEquals(backend.paymentPageUrl(backend.lastPayment().ref), shadowOf(page).getLastLoadedUrl());
        return page;
    }

    private static void waitForAndroidToast(String text) {
        // Polls ShadowToast's latest text, so a toast shown a few tasks after the page result is
        // still caught.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The page goes on to the success URL, as the provider sends it. */
    private void reachSuccessUrl(WebView page) {
        // Calls the page's client directly with the result URL for the last payment. True means
        // the client handled the load itself, and at that point the app asks the server for the
        // outcome, which is why a stopped backend then gives a network error.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, backend.paymentResultUrl(backend.lastPayment().ref)));
    }

    @Test
    public void chooserOpensEachMethodAndCancelCloses() {
        MainActivity main = logInToMain("670000001");
        // The top-up button on the home screen opens the chooser directly, without going through
        // the drawer.
        click(view(main, R.id.payment_history_top_up));
        assertTrue(current(main) instanceof TopUpChooseFragment);
        click(view(main, R.id.topup_choose_method_cancel));
        waitFor(main, HomeFragment.class);

        openFromDrawer(main, DrawerUtils.Menu.TOP_UP);
        // rows[i] must lead to screens[i]; the two arrays are read in step.
        int[] rows = {R.id.topup_code_method, R.id.topup_card_method, R.id.topup_mobile_money_method};
        Class<?>[] screens = {TopUpCodeFragment.class, TopUpCardAmountFragment.class, PaymentFragment.class};
        for (int i = 0; i < rows.length; i++) {
            assertTrue(view(main, rows[i]).isShown());
            click(view(main, rows[i]));
            waitFor(main, screens[i]);
            // Back from each method returns to the chooser, so each row is clicked on the same
            // chooser.
            main.onBackPressed();
            waitFor(main, TopUpChooseFragment.class);
        }
    }

    @Test
    public void voucherTopsUpAndTheBalancesRefresh() throws Exception {
        MainActivity main = topUp();
        click(view(main, R.id.topup_code_method));
        // A 14-digit code that the backend accepts; afterwards the home balance must read 6000,
        // which is 1000 above the 5000 the test starts from.
        type(main, R.id.topup_code_edit, "12345678901234");
        View success = success(main, view(main, R.id.topup_code_confirm));
        assertSucceeded(success, app.getString(R.string.topup_voucher_success));
        // The backend now holds this code as spent.
        assertTrue(backend.voucherUsed("12345678901234"));
        waitFor(main, HomeFragment.class);
        // The success screen goes back to home by itself, and the balance label must then show the
        // refreshed 6000, formatted as price() does.
        idleUntil(() -> price(6000).equals(text(current(main).getView(), R.id.payment_history_current_balance)));

        // Another voucher, and the app left before the server answers.
        openFromDrawer(main, DrawerUtils.Menu.TOP_UP);
        click(view(main, R.id.topup_code_method));
        type(main, R.id.topup_code_edit, "55556666777788");
        // The returned view is ignored here: the call only clicks and steps until the success
        // screen appears, so that the app can be left with the request still open.
        success(main, view(main, R.id.topup_code_confirm));
        // mainScreen, not main, is handed over; the server must still apply the voucher, which the
        // next line checks.
        leaveBeforeTheReply(mainScreen);
        assertTrue(backend.voucherUsed("55556666777788"));
    }

    @Test
    public void voucherRefusesAnEmptyFieldAndShowsTheServersMessage() {
        MainActivity main = topUp();
        click(view(main, R.id.topup_code_method));
        // An empty field is refused on the device, so the toast is read at once with no wait for a
        // reply.
        click(view(main, R.id.topup_code_confirm));
        assertEquals(app.getString(R.string.error_fill_fields), toast());

        type(main, R.id.topup_code_edit, "00000000000000");
        click(view(main, R.id.topup_code_confirm));
        // The toast carries the server's own message text rather than one of the app's strings.
        waitForToast("This voucher code is not valid.");
        // After a refusal the app stays on the code screen, so the next code goes into the same
        // field.
        waitFor(main, TopUpCodeFragment.class);

        type(main, R.id.topup_code_edit, "99990000111122");
        click(view(main, R.id.topup_code_confirm));
        waitForToast("This voucher code has already been used.");
        waitFor(main, TopUpCodeFragment.class);
        // Neither refused code changed the backend's balance.
        assertEquals(5000f, money(), 0);
    }

    @Test
    public void cardByAmountPaysOnThePageAndReadsTheResult() {
        MainActivity main = topUp();
        click(view(main, R.id.topup_card_method));
        Spinner amounts = (Spinner) view(main, R.id.topup_card_amount_spinner);
        // The spinner gets its adapter only once the amounts have arrived.
        idleUntil(() -> amounts.getAdapter() != null);
        // Five preset amounts, each shown with its currency; index 2 leads to a payment of 2000
        // and index 1 to 1000 further down.
        assertEquals(5, amounts.getCount());
        assertEquals("500 FCFA", amounts.getItemAtPosition(0));
        amounts.setSelection(2);
        click(view(main, R.id.topup_card_amount_next));
        // Billing still refuses, so the result URL brings the unpaid toast and a return to the
        // amount screen with the balance untouched.
        reachSuccessUrl(paymentPage(main, 2000));
        waitForAndroidToast(UNPAID);
        waitFor(main, TopUpCardAmountFragment.class);
        assertEquals(5000f, money(), 0);

        // From here on the backend accepts every payment.
        backend.setBilling(p -> true);
        // The spinner is looked up again rather than reusing amounts, because the screen came back
        // after the failed payment.
        idleUntil(() -> ((Spinner) view(main, R.id.topup_card_amount_spinner)).getCount() == 5);
        ((Spinner) view(main, R.id.topup_card_amount_spinner)).setSelection(1);
        // Index 1 pays 1000, which takes the balance from 5000 to 6000.
        click(view(main, R.id.topup_card_amount_next));
        WebView page = paymentPage(main, 1000);
        reachSuccessUrl(page);
        // The WebView's parent holds the success tick and text, so it serves as the success view.
        assertSucceeded((View) page.getParent(), app.getString(R.string.topup_card_success));
        assertEquals(6000f, money(), 0);
        // The app's stored profile updates later than the backend, so it is polled rather than
        // read once.
        idleUntil(() -> Profile.getCurrent(app).getBalance() == 6000f);
    }

    @Test
    public void theCardAmountsScreenBeforeItsAmountsArrive() throws Exception {
        MainActivity main = topUp();
        // Next before the amounts: it asks for one.
        view(main, R.id.topup_card_method).performClick();
        // Runs the fragment transaction without idling the looper, so the amounts request is still
        // unanswered when Next is pressed.
        main.getSupportFragmentManager().executePendingTransactions();
        view(main, R.id.topup_card_amount_next).performClick();
        assertEquals(app.getString(R.string.error_fill_fields), toast());

        main.onBackPressed();
        waitFor(main, TopUpChooseFragment.class);
        // The same screen is opened again, this time to be left while its amounts request is
        // pending.
        view(main, R.id.topup_card_method).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(current(main) instanceof TopUpCardAmountFragment);
        leaveBeforeTheReply(mainScreen);
    }

    @Test
    public void mobileMoneyChecksFieldsAndShowsTheServersAnswer() {
        MainActivity main = topUp();
        click(view(main, R.id.topup_mobile_money_method));
        waitFor(main, PaymentFragment.class);
        // Amount only, with the number empty: refused on the device with the fill-fields toast.
        type(main, R.id.payment_amount_edit, "1500");
        click(view(main, R.id.payment_confirm));
        assertEquals(app.getString(R.string.error_fill_fields), toast());

        type(main, R.id.payment_number_edit, "670000001");
        // A lone dot gets past the empty check but is no valid amount, so error_code_8 is shown
        // instead.
        type(main, R.id.payment_amount_edit, ".");
        click(view(main, R.id.payment_confirm));
        assertEquals(app.getString(R.string.error_code_8), toast());
        type(main, R.id.payment_amount_edit, "1500");
        click(view(main, R.id.payment_confirm));
        // With billing refusing, the server answers unpaid and the app stays on the form with both
        // fields kept.
        waitForToast(UNPAID);
        waitFor(main, PaymentFragment.class);
        // The backend records the method with each payment, which tells mobile money apart from
        // card payments.
        assertEquals("mobile_money", backend.lastPayment().method);
        assertEquals(5000f, money(), 0);

        backend.setBilling(p -> true);
        // The same kept fields are confirmed again; this time the payment goes through and 1500
        // lifts the balance from 5000 to 6500.
        View success = success(main, view(main, R.id.payment_confirm));
        assertSucceeded(success, "Your balance was topped up with 1500 FCFA.");
        assertEquals(6500f, money(), 0);
    }

    @Test
    public void paymentHistoryListsPaymentsAndTheNewBalance() throws Exception {
        MainActivity main = logInToMain("670000001");
        // A voucher loaded from elsewhere: the server's balance is ahead of the one the app keeps.
        HttpURLConnection elsewhere = (HttpURLConnection) new URL(backend.endpoint() + "voucher/topup/22223333444455").openConnection();
        elsewhere.setRequestMethod("POST");
        elsewhere.setRequestProperty("Authorization", PrefsUtils.getAccessToken(app));
        // A 200 response confirms that the server applied the top-up before the app looks.
        assertEquals(200, elsewhere.getResponseCode());

        // The top panel of the home screen opens the payment history.
        click(view(main, R.id.top_panel));
        waitFor(main, PaymentHistoryFragment.class);
        // Robolectric's clock runs through the panel's animations, and the count-up with it.
        idleUntil(() -> price(7500).equals(text(current(main).getView(), R.id.payment_history_current_balance)));
        // Opening the history also stores the server's balance in the app's profile.
        assertEquals(7500f, Profile.getCurrent(app).getBalance(), 0);

        RecyclerView list = (RecyclerView) view(main, R.id.history_list);
        // Four payments in the adapter, of which at least three must be laid out, because rows are
        // read as child views below.
        idleUntil(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() >= 3);
        // Newest first: the 2500 voucher just loaded, then 2000, then a purchase of 1000 shown as
        // a negative amount.
        float[] costs = {2500, 2000, -1000};
        for (int i = 0; i < costs.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(BasicUtils.formatPrice(costs[i], true, app), text(row, R.id.item_payment_history_price));
            // Negative amounts take the purchase title and the others take general_topup_split.
            assertEquals(app.getString(costs[i] < 0 ? R.string.general_topup_purchase : R.string.general_topup_split), text(row, R.id.item_payment_history_title));
            // Only requires some digit in the date, so neither the clock nor the locale decides
            // the result.
            assertTrue(text(row, R.id.item_payment_history_date).matches(".*\\d.*"));
        }

        // The history's button leads on to the top-up chooser.
        click(view(main, R.id.payment_history_button));
        waitFor(main, TopUpChooseFragment.class);
    }

    @Test
    public void cardWithNameAndPhoneChecksItsFieldsAndTheNetwork() {
        MainActivity main = logInToMain("670000001");
        // Opened by posting ChangeFragmentEvent on the default EventBus, which MainActivity
        // answers by showing the given fragment.
        EventBus.getDefault().post(new ChangeFragmentEvent(new TopUpCardFullFragment()));
        waitFor(main, TopUpCardFullFragment.class);
        // This form uses the id topup_card_amount_next for its own Next button.
        click(view(main, R.id.topup_card_amount_next));
        assertEquals(app.getString(R.string.error_fill_fields), toast());
        type(main, R.id.topup_card_name_edit, "Marie Ngono");
        type(main, R.id.topup_card_phone_edit, "670000001");
        // Zero gets past the empty check but is refused as an amount with error_code_8.
        type(main, R.id.topup_card_amount_edit, "0");
        click(view(main, R.id.topup_card_amount_next));
        assertEquals(app.getString(R.string.error_code_8), toast());
        type(main, R.id.topup_card_amount_edit, "3000");
        click(view(main, R.id.topup_card_amount_next));
        // Here the number without the 237 prefix is refused with error_invalid_phone, whereas the
        // mobile-money form accepted the same digits.
        assertEquals(app.getString(R.string.error_invalid_phone), toast());
        type(main, R.id.topup_card_phone_edit, "+237670000001");
        click(view(main, R.id.topup_card_amount_next));
        reachSuccessUrl(paymentPage(main, 3000));
        // The name typed on the form reaches the backend as the payer.
        assertEquals("Marie Ngono", backend.lastPayment().payer);
        waitForAndroidToast(UNPAID);
        // After the unpaid result the form comes back with its fields kept, so Next can be pressed
        // again without retyping.
        waitFor(main, TopUpCardFullFragment.class);

        // The network drops before the payment's result is read.
        click(view(main, R.id.topup_card_amount_next));
        WebView page = paymentPage(main, 3000);
        // The backend stops after the page has loaded, so looking up the result fails, and the app
        // answers with error_network and returns to the form.
        backend.stop();
        reachSuccessUrl(page);
        waitForAndroidToast(app.getString(R.string.error_network));
        waitFor(main, TopUpCardFullFragment.class);
    }

    @Test
    public void savedCardsListDeleteAndAdd() throws Exception {
        MainActivity main = logInToMain("670000001");
        // Opened through EventBus, in the same way as the full card form.
        EventBus.getDefault().post(new ChangeFragmentEvent(new TopUpCardsFragment()));
        waitFor(main, TopUpCardsFragment.class);
        ListView cards = (ListView) view(main, R.id.topup_card_list);
        // One saved card; its row shows only the last four digits of the number.
        idleUntil(() -> cards.getChildCount() == 1);
        assertEquals("**** 4242", text(cards.getChildAt(0), R.id.item_card_text));
        click(cards.getChildAt(0).findViewById(R.id.item_card_remove));
        // Removing goes through a confirmation dialog, and the card is deleted only after its
        // confirm button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        idleUntil(() -> cards.getAdapter().getCount() == 0);

        click(view(main, R.id.topup_card_add));
        waitFor(main, TopUpAddCardFragment.class);
        Spinner types = (Spinner) view(main, R.id.add_card_spinner);
        Spinner countries = (Spinner) view(main, R.id.add_card_country_spinner);
        // Both spinners get their adapters only once their lists have arrived.
        idleUntil(() -> types.getAdapter() != null && countries.getAdapter() != null);
        types.setSelection(1);
        // Country index 5 brings up the postal-code field and fills the state spinner with five
        // entries.
        countries.setSelection(5);
        idleUntil(() -> view(main, R.id.add_card_postal_code_container).getVisibility() == View.VISIBLE);
        assertEquals(5, ((Spinner) view(main, R.id.add_card_state_spinner)).getCount());
        // fields[i] takes values[i]; the two arrays go in step.
        int[] fields = {R.id.add_card_number, R.id.add_card_cvv, R.id.add_card_valid_month, R.id.add_card_valid_year,
                R.id.add_card_name, R.id.add_card_surname, R.id.add_card_email};
        String[] values = {"5555444433331111", "123", "08", "29", "Marie", "Ngono", "marie.ngono@example.com"};
        for (int i = 0; i < fields.length; i++) {
            type(main, fields[i], values[i]);
        }
        // The postal code is still empty, so saving is refused: this country requires it.
        click(view(main, R.id.add_card_save));
        assertEquals(app.getString(R.string.error_fill_fields), toast());
        type(main, R.id.add_card_postal_code, "10001");
        click(view(main, R.id.add_card_save));
        // Saving returns to the card list; the list is looked up afresh because the screen is new.
        waitFor(main, TopUpCardsFragment.class);
        ListView again = (ListView) view(main, R.id.topup_card_list);
        idleUntil(() -> again.getChildCount() == 1);
        // The new row again shows only the last four digits typed.
        assertEquals("**** 1111", text(again.getChildAt(0), R.id.item_card_text));
        assertEquals("Mastercard", text(again.getChildAt(0), R.id.item_card_type));

        // The form left while the states of the country just picked are on their way.
        click(view(main, R.id.topup_card_add));
        waitFor(main, TopUpAddCardFragment.class);
        Spinner countriesAgain = (Spinner) view(main, R.id.add_card_country_spinner);
        idleUntil(() -> countriesAgain.getAdapter() != null);
        // The selection listener is called directly with position 5, which starts the states
        // request at once, and the form is then left before the reply.
        countriesAgain.getOnItemSelectedListener().onItemSelected(countriesAgain, null, 5, 5);
        leaveBeforeTheReply(mainScreen);
    }
}
