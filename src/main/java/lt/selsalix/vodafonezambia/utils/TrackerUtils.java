/*
 * Sends Google Analytics screen views and events through the default Tracker that the application
 * object holds. The screen-name constants label screens. Each event helper resolves its category,
 * action and optional label from string resources and passes them to the four-argument trackEvent.
 * The shorter trackEvent overloads also end there, filling the missing parts with null or -1.
 * Activity screens reach the tracker through activity.getApplication(), while fragment screens and
 * all events go through VodafoneApp.getInstance().
 */
package lt.selsalix.vodafonezambia.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.VodafoneApp;
import lt.selsalix.vodafonezambia.fragments.TransferToContactFragment;

public class TrackerUtils {

    /**
     * Labels for screen-view hits, declared in one comma-separated statement. Some entries are
     * null: a fragment whose getTrackScreenName returns null sends no screen hit, because
     * trackBaseFragmentScreen checks for null first.
     */
    public static String
            AUTH_ACTIVITY = "Authentication Screen",
            MAIN_ACTIVITY = "Main Screen",

            FRAGMENT_ALL_CONTACTS  = "All Contacts Screen",
            FRAGMENT_HELP = "Help Screen",
            FRAGMENT_TUTORIAL = "Tutorial Screen",

            FRAGMENT_HOME = "Home Screen",
            FRAGMENT_OFFER   = "Offer Screen",
            FRAGMENT_OFFER_LIST = "Offer List Screen",
            FRAGMENT_PAYMENT_HISTORY = "Payment History Screen",

            FRAGMENT_ALL_PLANS  = "Bundles Screen",
            FRAGMENT_PLAN_LIST  = null,

            FRAGMENT_PROFILE  = "Profile Screen",
            FRAGMENT_SPEED_CONTROL = "Speed Control Screen",
            FRAGMENT_INVITE_FRIENDS = "Invite Friends Screen",
            FRAGMENT_SETTINGS = "Settings Screen",

            FRAGMENT_STORE_FINDER = null,
            FRAGMENT_STORE_LIST = "Store List Screen",
            FRAGMENT_STORE_MAP = "Store Map Screen",

            FRAGMENT_SUCCESS = "Success Screen",
            FRAGMENT_TOP_CONTACTS = "Top Contacts Screen",

            FRAGMENT_TOPUP_ADD_CARD = "Topup Add Card Screen",
            FRAGMENT_TOPUP_CARD_AMOUNT = "Topup Card Amount Screen",
            FRAGMENT_TOPUP_CARDS = "Card List Screen",
            FRAGMENT_TOPUP_CHOOSE = "Choose Topup Screen",
            FRAGMENT_TOPUP_CODE = "Topup Voucher Screen",
            FRAGMENT_TOPUP_MOBILE = "Topup Mobile Money Screen",

            FRAGMENT_BOOK_APPOINTMENT  = "Book Appointment Screen",
            FRAGMENT_BOOK_CONFIRM  = "Confirm Appointment Screen",


            FRAGMENT_TRANSFER_CREDIT  = null,
            FRAGMENT_TRANSFER_HISTORY  = "Transfer History Screen",
            FRAGMENT_TRANSFER_TO_CONTACT  = "Transfer Credit Screen",

            FRAGMENT_USAGE_CHOOSE = "Choose Usage History Screen",
            FRAGMENT_USAGE_HISTORY = "Usage History Screen";

    /**
     * This method sends screen info to GA to Activities
     * @param activity
     * @param name
     */
    public static void trackActivityScreen(Activity activity, String name) {
        // The cast means the activity's application must be a VodafoneApp instance; any other
        // Application subclass throws ClassCastException here.
        VodafoneApp application = (VodafoneApp) activity.getApplication();
        Tracker mTracker = application.getDefaultTracker();
        // The screen name is stored on the shared tracker rather than on the hit. Later hits from
        // the same tracker, including events from trackEvent, carry this name until it is set
        // again.
        mTracker.setScreenName(name);
        // AppViewBuilder adds no screen name of its own, so this hit takes the name set on the
        // line above; swapping these two lines would report the previous screen.
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * This method sends screen info to GA to BaseFragments
     * @param fragment
     */
    public static void trackBaseFragmentScreen(BaseFragment fragment) {
        // A null name skips the whole hit, so the tracker keeps whatever screen name was last set.
        if (fragment.getTrackScreenName() != null) {
            // Unlike trackActivityScreen, the tracker comes from the application singleton, not
            // from the fragment's activity.
            VodafoneApp application = VodafoneApp.getInstance();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName(fragment.getTrackScreenName());
            mTracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    /**
     * Switch number event
     * @param context
     */
    public static void eventSwitchNumber(Context context) {
        trackEvent(context.getString(R.string.tracker_category_auth), context.getString(R.string.tracker_action_switch));
    }

    /**
     * Logout event
     * @param context
     */
    public static void eventLogout(Context context) {
        trackEvent(context.getString(R.string.tracker_category_auth), context.getString(R.string.tracker_action_logout));
    }

    /**
     * Login event
     * @param context
     */
    public static void eventLogin(Context context) {
        trackEvent(context.getString(R.string.tracker_category_auth), context.getString(R.string.tracker_action_login));
    }

    /**
     * Resend code event
     * @param context
     */
    public static void eventResendCode(Context context) {
        trackEvent(context.getString(R.string.tracker_category_auth), context.getString(R.string.tracker_action_auth_send_code));
    }

    /**
     * Topup with card event
     * @param context
     * @param with3DS
     * @param amount
     */
    public static void eventTopupCard(Context context, boolean with3DS, long amount) {
        // The label depends on with3DS and the amount goes into the event value, so an amount of
        // 500 is sent as value 500. An amount of exactly -1 would be dropped, since trackEvent
        // treats -1 as no value.
        trackEvent(context.getString(R.string.tracker_category_topup), context.getString(R.string.tracker_action_card),
                context.getString(with3DS ? R.string.tracker_label_with_3ds : R.string.tracker_label_without_3ds), amount);
    }

    /**
     * Topup with voucher code event
     * @param context
     */
    public static void eventTopupVoucher(Context context) {
        trackEvent(context.getString(R.string.tracker_category_topup), context.getString(R.string.tracker_action_voucher));
    }

    /**
     * Topup Add Card event
     * @param context
     */
    public static void eventTopupAddCard(Context context) {
        trackEvent(context.getString(R.string.tracker_category_topup), context.getString(R.string.tracker_action_card),
                context.getString(R.string.tracker_label_add_card));
    }

    /**
     * Buy bundle event
     * @param context
     */
    public static void eventBuyBundle(Context context, String bundleId) {
        // The bundle id is sent as the label; a null id means the event goes out with no label.
        trackEvent(context.getString(R.string.tracker_category_bundle), context.getString(R.string.tracker_action_bundle_buy), bundleId);
    }

    /**
     * Send gift event
     * @param context
     */
    public static void eventSendGift(Context context, String bundleId) {
        trackEvent(context.getString(R.string.tracker_category_bundle), context.getString(R.string.tracker_action_bundle_gift), bundleId);
    }

    /**
     * Transfer topup event
     * @param context
     * @param type
     * @param count
     */
    public static void eventTransferTopup(Context context, TransferToContactFragment.SeekbarType type, long count) {
        // The label starts as null so that any enum constant not matched below still reaches
        // trackEvent, which then sends the event with no label.
        String label = null;
        // Switching on a null type throws NullPointerException before any event is sent.
        switch (type) {
            case TOPUP     : label = context.getString(R.string.tracker_label_transfer_topup); break;
            case DATA   : label = context.getString(R.string.tracker_label_transfer_data); break;
            case MINUTES  : label = context.getString(R.string.tracker_label_transfer_mins); break;
            case SMS: label = context.getString(R.string.tracker_label_transfer_sms); break;
        }
        // The count is sent as the event value; a count of -1 is indistinguishable from no value
        // and is omitted.
        trackEvent(context.getString(R.string.tracker_category_balance), context.getString(R.string.tracker_action_transfer), label, count);
    }

    /**
     * Help call event
     * @param context
     */
    public static void eventHelpCall(Context context) {
        trackEvent(context.getString(R.string.tracker_category_help), context.getString(R.string.tracker_action_call));
    }

    /**
     * Help messanger event
     * @param context
     */
    public static void eventHelpMessenger(Context context) {
        trackEvent(context.getString(R.string.tracker_category_help), context.getString(R.string.tracker_action_messenger));
    }

    /**
     * Help chat event
     * @param context
     */
    public static void eventHelpChat(Context context) {
        trackEvent(context.getString(R.string.tracker_category_help), context.getString(R.string.tracker_action_chat));
    }

    /**
     * Help answers event
     * @param context
     */
    public static void eventHelpAnswer(Context context, long answerIndex) {
        // The answer index becomes the numeric event value, with no label set.
        trackEvent(context.getString(R.string.tracker_category_help), context.getString(R.string.tracker_action_answer), answerIndex);
    }

    /**
     * Profile edit event
     * @param context
     */
    public static void eventProfileEdit(Context context) {
        trackEvent(context.getString(R.string.tracker_category_profile), context.getString(R.string.tracker_action_edit));
    }

    /**
     * Passes -1 so that no value is attached to the event.
     */
    public static void trackEvent(String category, String action, String label) {
        trackEvent(category, action, label, -1);
    }

    /**
     * Passes a null label so that only the category, action and value are sent.
     */
    public static void trackEvent(String category, String action, long value) {
        trackEvent(category, action, null, value);
    }

    /**
     * Both the label and the value are left unset by passing null and the -1 marker.
     */
    public static void trackEvent(String category, String action) {
        trackEvent(category, action, null, -1);
    }

    /**
     * Track event method, a value of -1 means no value
     * @param category
     * @param action
     * @param label
     * @param value
     */
    public static void trackEvent(String category, String action, String label, long value) {
        // Each event reads the tracker from the singleton, so it carries the screen name last set
        // by either screen-tracking method.
        VodafoneApp application = VodafoneApp.getInstance();
        Tracker mTracker = application.getDefaultTracker();
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        // Null fields are skipped rather than set, so the hit simply lacks those fields instead of
        // holding empty values.
        if (category != null) eventBuilder.setCategory(category);
        if (action != null) eventBuilder.setAction(action);
        if (label != null) eventBuilder.setLabel(label);
        // The value -1 is the no-value marker. For example, trackEvent(c, a, null, 3) sends value
        // 3, but a real value of -1 can never be recorded.
        if (value != -1) eventBuilder.setValue(value);
        // The hit is built only after all optional fields are applied; setters called after
        // build() would not affect this event.
        mTracker.send(eventBuilder.build());
    }
}
