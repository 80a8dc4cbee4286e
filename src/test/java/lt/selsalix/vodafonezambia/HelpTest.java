/*
 * Tests the help, invite, feedback, tutorial and logout screens, each after a login through the
 * real login form. Screens are reached from the drawer, from home, or by posting a
 * ChangeFragmentEvent on the default EventBus. started looks for the next started activity on the
 * activity first and then on the application, so either way of starting an activity is caught.
 * Each intent is read once, since getNextStartedActivity removes what it returns; consecutive
 * calls therefore see consecutive starts.
 */
package lt.selsalix.vodafonezambia;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import lt.selsalix.vodafonezambia.activities.AuthActivity;
import lt.selsalix.vodafonezambia.activities.MainActivity;
import lt.selsalix.vodafonezambia.activities.TutorialActivity;
import lt.selsalix.vodafonezambia.event.ChangeFragmentEvent;
import lt.selsalix.vodafonezambia.fragments.FeedbackFragment;
import lt.selsalix.vodafonezambia.fragments.FeedbackRateUsFragment;
import lt.selsalix.vodafonezambia.fragments.HelpFragment;
import lt.selsalix.vodafonezambia.fragments.HomeFragment;
import lt.selsalix.vodafonezambia.fragments.InviteFriendsFragment;
import lt.selsalix.vodafonezambia.fragments.LogOutMenuFragment;
import lt.selsalix.vodafonezambia.fragments.MenuTutorialMainFragment;
import lt.selsalix.vodafonezambia.models.Profile;
import lt.selsalix.vodafonezambia.utils.DrawerUtils;
import lt.selsalix.vodafonezambia.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpTest extends AppTest {

    private static Intent started(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? shadowOf(main.getApplication()).getNextStartedActivity() : intent;
    }

    @Test
    public void helpShowsTheServersFaqCallsChatsAndCloses() {
        MainActivity main = logInToMain("670000001");
        openFromDrawer(main, DrawerUtils.Menu.HELP);
        assertTrue(current(main) instanceof HelpFragment);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.help_list);
        // The FAQ rows come from the server. The wait covers laid-out children as well as the
        // adapter count, so getChildAt(0) returns a row.
        idleUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        TextView answer = (TextView) row.findViewById(R.id.item_help_answer);
        assertEquals("How do I check my balance?", ((TextView) row.findViewById(R.id.item_help_question)).getText().toString());
        // Answers start collapsed, and each tap on the row toggles between GONE and VISIBLE.
        assertEquals(View.GONE, answer.getVisibility());
        click(row);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(answer.getText().toString().startsWith("Open the app"));
        click(row);
        assertEquals(View.GONE, answer.getVisibility());

        // ACTION_DIAL only opens the dialler with the number filled in, so no call permission is
        // needed or checked.
        click(main.findViewById(R.id.help_call_us));
        Intent dial = started(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(main.getString(R.string.help_contact_number), dial.getDataString());

        // The messenger entry must be visible before it is tapped, and its tap opens the
        // configured address.
        assertTrue(main.findViewById(R.id.help_messenger).isShown());
        click(main.findViewById(R.id.help_messenger));
        assertEquals(main.getString(R.string.config_help_messengerUrl), started(main).getDataString());

        // The chat is a WebView inside the help screen. Back first hides it, and HelpFragment
        // stays on top instead of the back press leaving help.
        WebView chat = (WebView) main.findViewById(R.id.help_webview);
        click(main.findViewById(R.id.help_chat_us));
        assertTrue(chat.isShown());
        assertEquals(main.getString(R.string.help_chat_link), shadowOf(chat).getLastLoadedUrl());
        main.onBackPressed();
        advance(1000);
        assertFalse(chat.isShown());
        assertTrue(current(main) instanceof HelpFragment);

        // help_exit returns to home, and home's support container opens help again, so both ways
        // between the two screens are covered.
        click(main.findViewById(R.id.help_exit));
        advance(2000);
        assertTrue(current(main) instanceof HomeFragment);
        click(main.findViewById(R.id.home_support_container));
        advance(2000);
        assertTrue(current(main) instanceof HelpFragment);
    }

    @Test
    public void inviteFriendsShowsBoldLinesAndOpensTheLink() {
        MainActivity main = logInToMain("670000001");
        // After this login a dialog opens on top; its cancel button closes it before the drawer is
        // used.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.inviteFriendsDialogCancel));
        openFromDrawer(main, DrawerUtils.Menu.INVITE_YOUR_FRIENDS);
        assertTrue(current(main) instanceof InviteFriendsFragment);
        int[] lines = {R.id.inviteFriendsLine1, R.id.inviteFriendsLine2, R.id.inviteFriendsLine3, R.id.inviteFriendsLine4};
        int[] texts = {R.string.inviteFriends_line1, R.string.inviteFriends_line2, R.string.inviteFriends_line3, R.string.inviteFriends_line4};
        int[] bold = {R.string.inviteFriends_line1_hightligh, R.string.inviteFriends_line2_hightligh,
                R.string.inviteFriends_line3_hightligh, R.string.inviteFriends_line4_hightligh};
        // Each of the four lines must match its string and carry exactly one bold StyleSpan. The
        // text that span covers must equal that line's highlight string.
        for (int i = 0; i < 4; i++) {
            CharSequence text = ((TextView) main.findViewById(lines[i])).getText();
            assertEquals(main.getString(texts[i]), text.toString());
            Spanned spanned = (Spanned) text;
            StyleSpan[] spans = spanned.getSpans(0, text.length(), StyleSpan.class);
            assertEquals(1, spans.length);
            assertEquals(Typeface.BOLD, spans[0].getStyle());
            assertEquals(main.getString(bold[i]), text.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());
        }
        click(main.findViewById(R.id.inviteFriendsButton));
        Intent open = started(main);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(main.getString(R.string.inviteFriends_link), open.getDataString());
    }

    @Test
    public void feedbackSharesRatesAndSubmitsARatingThatRoutesTheUser() {
        MainActivity main = logInToMain("670000001");
        EventBus.getDefault().post(new ChangeFragmentEvent(new FeedbackFragment()));
        advance(3000);
        assertTrue(current(main) instanceof FeedbackFragment);
        click(main.findViewById(R.id.feedbackShareApp));
        // The share text must be the app's store page address; the feedbackRateApp tap that
        // follows only needs a view intent.
        Intent share = started(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=cm.vodafone.selfcare", share.getStringExtra(Intent.EXTRA_TEXT));
        click(main.findViewById(R.id.feedbackRateApp));
        assertEquals(Intent.ACTION_VIEW, started(main).getAction());

        click(main.findViewById(R.id.feedbackGiveUs));
        advance(3000);
        assertTrue(current(main) instanceof FeedbackRateUsFragment);
        TextView ratingText = (TextView) main.findViewById(R.id.feedbackUsRatingText);
        // Two stars show the second rating comment straight away, before anything is submitted.
        click(main.findViewById(R.id.ratingBarStar2));
        assertEquals(main.getString(R.string.feedback_ratingComment_2), ratingText.getText().toString());
        type(main, R.id.feedbackUsComment, "Slow pages");
        click(main.findViewById(R.id.feedbackUsSubmit));
        // A two-star rating sends the user on to help once the server has answered.
        idleUntil(() -> current(main) instanceof HelpFragment);

        // The stored feedback fills the sheet again; five stars ask for a store rating, then close it.
        BaseFragment help = current(main);
        // help is kept so the checks below can compare with == and see the sheet close back to
        // this same fragment instance.
        openStoredFeedback(main);
        click(main.findViewById(R.id.ratingBarStar5));
        click(main.findViewById(R.id.feedbackUsSubmit));
        // Five stars bring up an alert dialog. Once it is dismissed, the sheet must be gone and
        // help back on top.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idleUntil(() -> current(main) == help);
        // Three stars close the sheet.
        openStoredFeedback(main);
        click(main.findViewById(R.id.ratingBarStar3));
        click(main.findViewById(R.id.feedbackUsSubmit));
        idleUntil(() -> current(main) == help);
    }

    /**
     * Posts a new rating sheet. The wait includes the comment text, which appears only once the
     * feedback from the first submit has been filled back in.
     */
    private static void openStoredFeedback(MainActivity main) {
        EventBus.getDefault().post(new ChangeFragmentEvent(new FeedbackRateUsFragment()));
        idleUntil(() -> current(main) instanceof FeedbackRateUsFragment
                && "Slow pages".equals(((EditText) main.findViewById(R.id.feedbackUsComment)).getText().toString()));
    }

    @Test
    public void theTutorialShowsItsPagesWithDotsAloneAndOverTheMainScreen() {
        // Opening the tutorial on its own marks it as seen in the preferences within a second.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        advance(1000);
        assertTrue(PrefsUtils.isTutorialSeen(app));
        assertPages(tutorial);

        // The same three pages are then checked in the tutorial shown over the main screen.
        MainActivity main = logInToMain("670000001");
        EventBus.getDefault().post(new ChangeFragmentEvent(new MenuTutorialMainFragment()));
        advance(2000);
        assertTrue(current(main) instanceof MenuTutorialMainFragment);
        assertPages(main);
    }

    private static void assertPages(android.app.Activity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tutorial_pager);
        // Besides being shown, the dots view must have a width above zero, so it was laid out with
        // content.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.tutorial_circles).isShown());
        assertTrue(activity.findViewById(R.id.tutorial_circles).getWidth() > 0);
        // After moving to the third page, the pager's last child is taken as that page's view. Its
        // image must have been made from the third tutorial drawable.
        pager.setCurrentItem(2);
        advance(1000);
        ImageView image = (ImageView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.tutorial_image);
        assertTrue(image.isShown());
        assertEquals(R.drawable.tutorial_3, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void logoutMenuListsTheNumbersAndLogsOut() {
        MainActivity main = logInToMain("670000001");
        // The access token is kept before logout so the backend can be asked afterwards whether it
        // still accepts it.
        String token = PrefsUtils.getAccessToken(app);
        LogOutMenuFragment menu = new LogOutMenuFragment();
        // Uses the platform FragmentManager, not the support one. executePendingTransactions runs
        // the add at once so that getView is ready on the next line.
        main.getFragmentManager().beginTransaction().add(android.R.id.content, menu, null).addToBackStack(null).commit();
        main.getFragmentManager().executePendingTransactions();
        ListView numbers = (ListView) menu.getView().findViewById(R.id.drawer_numbers);
        // The list holds two numbers, with the first one checked.
        assertEquals(2, numbers.getCount());
        assertEquals(0, numbers.getCheckedItemPosition());
        // Logout tapped, then the menu left before the server answers: the logout goes on.
        menu.getView().findViewById(R.id.drawer_item_logout).performClick();
        // The menu is popped right after the tap, before any reply arrives. follow then waits
        // until the login screen has been started.
        main.getFragmentManager().popBackStackImmediate();
        follow(main, AuthActivity.class);
        // The logout completes in full: no profile is current and the server no longer knows the
        // old token.
        assertNull(Profile.getCurrent(app));
        assertFalse(backend.knowsToken(token));
    }
}
