/*
 * Drives the plans, offers, offer and success screens of a logged-in MainActivity under
 * Robolectric, and checks both what they show and the balances the backend object holds
 * afterwards. Each test logs in, reaches a screen through the drawer or the home screen, finds
 * list rows by their title text and taps through to an offer. Purchases go through buyNow or
 * buyNowAtOnce, which hold frames back so the success screen can be read before it closes by
 * itself. Balances are read from backend by the login number with 237 in front, e.g. 670000001
 * becomes 237670000001.
 */
package lt.selsalix.vodafonezambia;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.Locale;

import lt.selsalix.vodafonezambia.activities.MainActivity;
import lt.selsalix.vodafonezambia.fragments.HomeFragment;
import lt.selsalix.vodafonezambia.fragments.OfferFragment;
import lt.selsalix.vodafonezambia.fragments.OfferListFragment;
import lt.selsalix.vodafonezambia.fragments.PlansFragment;
import lt.selsalix.vodafonezambia.fragments.SuccessFragment;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.DrawerUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlansTest extends AppTest {

    /** The shown row of the list with the given title, or null. */
    private static View row(RecyclerView list, String title) {
        // Only rows the RecyclerView has laid out are its children, so a row scrolled off screen
        // counts as absent. A header row has no title view, which is why label is checked for
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View label = list.getChildAt(i).findViewById(R.id.item_plan_title);
            if (label != null && ((TextView) label).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View waitForRow(RecyclerView list, String title) {
        // The lambda's result is not kept, so once a row is laid out it is looked up a second
        // time.
        idleUntil(() -> row(list, title) != null);
        return row(list, title);
    }

    /** The list of the plans pager's page. */
    private static RecyclerView page(MainActivity main, int position) {
        // The cast needs the plans screen to be the current one, so open it first.
        PlansFragment plans = (PlansFragment) current(main);
        // The tag follows FragmentPagerAdapter's naming, android:switcher:<pager id>:<position>.
        // In the tests below, position 0 is the data tab and 1 is the social tab.
        return (RecyclerView) plans.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.plans_view_pager + ":" + position).getView().findViewById(R.id.plan_list);
    }

    private static String price(MainActivity main, float amount) {
        // Goes through the app's own formatter with the false flag, so expected prices match the
        // screens in any locale.
        return BasicUtils.formatPrice(amount, false, main);
    }

    /** Picks the drawer's row and waits for its screen, which comes after the last one's exit animation. */
    private static void open(MainActivity main, DrawerUtils.Menu menu, Class<?> screen) {
        openFromDrawer(main, menu);
        // The type alone can match before the fragment's view exists, and later lookups by id
        // would then find nothing.
        idleUntil(() -> screen.isInstance(current(main)) && current(main).getView() != null);
    }

    /**
     * Taps buy now (or send) and reads the success screen's text while it shows. Frames then come
     * only as the clock moves on: otherwise each frame moves the clock, and the screen's 4 s run
     * out within the step that brings the server's answer.
     */
    private static String buyNow(MainActivity main) {
        // A 6 s jump sets this tap well apart in clock time from any earlier tap. buyNowAtOnce
        // leaves it out to act as a quick retry.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        return buyNowAtOnce(main);
    }

    /** Taps buy now (or send) with no time gone by since the last tap, as a quick retry does. */
    private static String buyNowAtOnce(MainActivity main) {
        // With frames paused, the success screen's 4 s run only moves when advance moves the
        // clock, so the screen is still up after the 1000 ms below.
        ShadowChoreographer.setPaused(true);
        try {
            // Pending work runs first, so the tap lands on a settled offer screen.
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.offer_buy_now).performClick();
            // One second is enough for the request and its reply to go through, and it stays under
            // the success screen's 4 s.
            advance(1000);
            assertTrue(current(main) instanceof SuccessFragment);
            return text(main, R.id.success_text);
        } finally {
            // Unpausing in finally keeps a failed assertion from leaving frames paused for the
            // rest of the test.
            ShadowChoreographer.setPaused(false);
        }
    }

    /** The money balance on the drawer's top-up row. */
    private static String drawerBalance(MainActivity main) {
        ListView rows = (ListView) main.findViewById(R.id.drawer_main);
        // Only the top-up row shows its balance container, so the first laid-out row with a
        // visible one is taken.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.item_drawer_balance_container).getVisibility() == View.VISIBLE) {
                return text(rows.getChildAt(i), R.id.item_drawer_balance);
            }
        }
        return null;
    }

    @Test
    public void plansFromHomeAndTheDrawerListDataAndSocialBundlesOnTwoTabs() {
        // This subscriber starts with 5000 in money and 1536 of data on the backend, as the
        // balance checks below show.
        MainActivity main = logInToMain("670000001");
        // The third home offer button is in the expandable part, so that part is opened first.
        click(main.findViewById(R.id.home_offer_expand));
        click(main.findViewById(R.id.home_offer_button_3));
        assertTrue(current(main) instanceof PlansFragment);

        // Going home and back through the drawer checks that the plans are also reachable from the
        // menu, with freshly built pages.
        open(main, DrawerUtils.Menu.HOME, HomeFragment.class);
        open(main, DrawerUtils.Menu.PLANS, PlansFragment.class);
        RecyclerView data = page(main, 0);
        View row = waitForRow(data, "Data 1 GB");
        // Child 0 of the data page is a plain TextView header, not a plan row.
        assertEquals(main.getString(R.string.plans_remember), ((TextView) data.getChildAt(0)).getText().toString());
        // Data 1 GB costs 1000, the same amount the purchase test later takes off the money
        // balance.
        assertEquals(main.getString(R.string.plans_buy, price(main, 1000)), text(row, R.id.item_plan_buy));
        // Validity is the day count followed by the long word for days, e.g. 7 days.
        assertEquals(main.getString(R.string.plans_validity, "7 " + main.getString(R.string.general_long_days)),
                text(row, R.id.item_plan_time_validity));
        // A calls plan must not appear on the data page.
        assertNull(row(data, "Calls 30 minutes"));

        ViewPager pager = (ViewPager) main.findViewById(R.id.plans_view_pager);
        // A tab tap moves the pager and marks the tab selected, and the data tap below reverses
        // both.
        click(main.findViewById(R.id.plans_tab_social));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.plans_tab_social).isSelected());
        RecyclerView social = page(main, 1);
        assertEquals(main.getString(R.string.plans_buy, price(main, 1500)), text(waitForRow(social, "Social 3 GB"), R.id.item_plan_buy));
        assertNull(row(social, "Data 1 GB"));
        click(main.findViewById(R.id.plans_tab_data));
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.findViewById(R.id.plans_tab_social).isSelected());
    }

    @Test
    public void offersListTheAddOnsWithTheirExpiryOrSayThereAreNone() {
        MainActivity main = logInToMain("670000001");
        open(main, DrawerUtils.Menu.OFFERS, OfferListFragment.class);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.offers_recycler);
        // The expected date is ten days from now, 10 × 24 × 3600000 = 864000000 ms added to the
        // current time. It is formatted as month and day in the default locale.
        String expires = new SimpleDateFormat("MMM dd", Locale.getDefault()).format(Instant.now().toEpochMilli() + 10 * 24 * 3600_000L);
        assertEquals(main.getString(R.string.plans_expires, expires), text(waitForRow(list, "Night data 2 GB"), R.id.item_plan_time_validity));
        // A plan from the plans screen is not an offer, so it is absent here.
        assertNull(row(list, "Data 1 GB"));

        // Once these ids are withdrawn the list is empty, and the screen is left and reopened so
        // that it reloads.
        backend.withdrawOffers("501", "502", "503", "601", "602");
        open(main, DrawerUtils.Menu.HOME, HomeFragment.class);
        open(main, DrawerUtils.Menu.OFFERS, OfferListFragment.class);
        RecyclerView empty = (RecyclerView) main.findViewById(R.id.offers_recycler);
        // An empty list has a single TextView child carrying the empty message in place of rows.
        idleUntil(() -> empty.getChildCount() == 1 && empty.getChildAt(0) instanceof TextView);
        assertEquals(main.getString(R.string.offer_empty), ((TextView) empty.getChildAt(0)).getText().toString());
    }

    @Test
    public void anOfferScreenShowsTheOfferAndCancelClosesIt() {
        MainActivity main = logInToMain("670000001");
        open(main, DrawerUtils.Menu.PLANS, PlansFragment.class);
        // The buy button on a row opens the offer screen for that plan.
        click(waitForRow(page(main, 0), "Data 5 GB").findViewById(R.id.item_plan_buy));
        assertTrue(current(main) instanceof OfferFragment);
        assertEquals("Data 5 GB", text(main, R.id.offer_amount));
        assertEquals(main.getString(R.string.offer_fragment_cost, price(main, 5000)), text(main, R.id.offer_cost));
        // The description resource contains HTML tags that the TextView renders away, so the tags
        // are stripped from the expected text.
        assertEquals(main.getString(R.string.offer_description_bundle, "30 " + main.getString(R.string.general_long_days)).replaceAll("<[^>]*>", ""),
                text(main, R.id.offer_description));
        assertEquals(main.getString(R.string.general_buy_now), text(main, R.id.offer_buy_now));
        // An offer bought for oneself shows no gift number field and no card or mobile payment
        // options.
        assertFalse(main.findViewById(R.id.offer_gift_container).isShown());
        assertFalse(main.findViewById(R.id.offer_buy_card).isShown());
        assertFalse(main.findViewById(R.id.offer_buy_mobile).isShown());

        click(main.findViewById(R.id.offer_cancel));
        idleUntil(() -> current(main) instanceof PlansFragment);
        // Cancelling charges nothing, so the balance is still the starting 5000.
        assertEquals(5000f, backend.moneyBalance("237670000001"), 0);
    }

    @Test
    public void buyingAPlanActivatesItOnTheServerAndTheBalancesFollow() {
        MainActivity main = logInToMain("670000001");
        open(main, DrawerUtils.Menu.PLANS, PlansFragment.class);
        click(waitForRow(page(main, 0), "Data 1 GB").findViewById(R.id.item_plan_buy));
        assertEquals(main.getString(R.string.plans_success), buyNow(main));
        // The success screen closes back onto the plans.
        idleUntil(() -> current(main) instanceof PlansFragment);
        // 5000 − 1000 = 4000 for the plan, and the 1024 of the plan is added to the 1536 of data.
        assertEquals(4000f, backend.moneyBalance("237670000001"), 0);
        assertEquals(1536f + 1024f, backend.balance("237670000001", "data"), 0);
        // The first tap opens the drawer so its rows are laid out and can be read, and the second
        // tap closes it.
        click(main.findViewById(R.id.hamburger));
        assertEquals(price(main, 4000), drawerBalance(main));
        click(main.findViewById(R.id.hamburger));
        open(main, DrawerUtils.Menu.HOME, HomeFragment.class);
        // Home loads its balance after it opens, so the test waits for the new figure instead of
        // reading it once.
        idleUntil(() -> text(main, R.id.payment_history_current_balance).equals(price(main, 4000)));

        // An add-on from the offers list, a use of the success screen after the clock moved on.
        open(main, DrawerUtils.Menu.OFFERS, OfferListFragment.class);
        click(waitForRow((RecyclerView) main.findViewById(R.id.offers_recycler), "Extra 20 minutes").findViewById(R.id.item_plan_buy));
        assertEquals(main.getString(R.string.plans_addon_success), buyNow(main));
        // An add-on bought from the offers list returns to that list, not to the plans.
        idleUntil(() -> current(main) instanceof OfferListFragment);
        // 4000 − 3750 = 250 is what the add-on took from the money balance.
        assertEquals(3750f, backend.moneyBalance("237670000001"), 0);
        assertEquals(65f, backend.balance("237670000001", "minutes"), 0);
    }

    @Test
    public void aGiftGoesToTheNumberTypedAndIsPaidByTheSender() {
        MainActivity main = logInToMain("670000001");
        open(main, DrawerUtils.Menu.OFFERS, OfferListFragment.class);
        click(waitForRow((RecyclerView) main.findViewById(R.id.offers_recycler), "Gift: data 500 MB").findViewById(R.id.item_plan_buy));
        assertTrue(main.findViewById(R.id.offer_gift_container).isShown());
        // The gift field starts filled with the country code, and the button reads send instead of
        // buy now.
        assertEquals(main.getString(R.string.country_code), text(main, R.id.offer_gift_number));
        assertEquals(main.getString(R.string.offer_gift_send), text(main, R.id.offer_buy_now));

        // An empty number is refused with a toast, and the offer screen stays.
        type(main, R.id.offer_gift_number, "");
        click(main.findViewById(R.id.offer_buy_now));
        assertEquals(main.getString(R.string.error_invalid_phone), toast());
        assertTrue(current(main) instanceof OfferFragment);

        // A number the server refuses, then the right one at once: the retry is sent.
        type(main, R.id.offer_gift_number, "+237 610000009");
        click(main.findViewById(R.id.offer_buy_now));
        // A number the server refuses leaves the offer screen open, with no success screen.
        idleUntil(() -> current(main) instanceof OfferFragment);
        type(main, R.id.offer_gift_number, "+237 650000004");
        // No clock jump here, so the corrected number is sent right after the failure.
        assertEquals(main.getString(R.string.offer_gift_success), buyNowAtOnce(main));
        idleUntil(() -> current(main) instanceof OfferListFragment);
        // The recipient gains the gifted data along with money of its own.
        assertEquals(600f, backend.balance("237650000004", "data"), 0);
        assertEquals(300f, backend.moneyBalance("237650000004"), 0);
        // The sender pays 5000 − 4400 = 600 once, even though two numbers were tried, and keeps
        // its 1536 of data, so the bundle goes only to the recipient.
        assertEquals(4400f, backend.moneyBalance("237670000001"), 0);
        assertEquals(1536f, backend.balance("237670000001", "data"), 0);
    }
}
