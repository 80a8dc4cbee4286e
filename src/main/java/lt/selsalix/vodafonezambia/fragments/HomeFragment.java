/*
 * Runs the home screen: selectable balance bubbles placed around a DecoView arc that shows the
 * selected balance's remaining share, up to four offer slots, a money figure and a welcome panel.
 * On each resume, once layout is measured, it resets and places the views, then requests the full
 * balance and the profile. The responses replace allBalance, the offer lists and the stored
 * Profile, and re-run the bubble layout, arc animation and slot filling. A bubble tap marks it
 * selected, and the other methods read that selection back. Most layout choices branch on the
 * build flavor: GHANA, ZAMBIA or any other.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lt.selsalix.vodafonezambia.BaseEventFragment;
import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.VodafoneApp;
import lt.selsalix.vodafonezambia.event.BalanceChangedEvent;
import lt.selsalix.vodafonezambia.event.DefaultPasswordDialogEvent;
import lt.selsalix.vodafonezambia.event.HybridDataEvent;
import lt.selsalix.vodafonezambia.event.PayGoDialogEvent;
import lt.selsalix.vodafonezambia.event.UpdateDrawerEvent;
import lt.selsalix.vodafonezambia.models.AllBalance;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.Categories;
import lt.selsalix.vodafonezambia.models.FloatWrapper;
import lt.selsalix.vodafonezambia.models.Offer;
import lt.selsalix.vodafonezambia.models.Profile;
import lt.selsalix.vodafonezambia.models.TotalBalance;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.CustomAnimationUtils;
import lt.selsalix.vodafonezambia.utils.DrawerUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.PrefsUtils;
import lt.selsalix.vodafonezambia.utils.TimeUtils;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.views.ColoredProgressBar;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeFragment extends BaseEventFragment {
    /**
     * Passed both to the arc's DecoEvent and to the remaining-amount counter in
     * animateCircleAndNumber.
     */
    private static final int DURATION = 1000;
    /**
     * Arc fill thresholds for the non-GHANA colours: a fraction at or below 0.2 draws red, at or
     * below 0.5 yellow, and anything above that white.
     */
    private static final float CIRCLE_RED_LIMIT = 0.2f;
    private static final float CIRCLE_YELLOW_LIMIT = 0.5f;
    /**
     * Floor for the arc fill. It is used as the series' starting value and whenever the ratio is
     * tiny or the total is zero, so some arc always shows.
     */
    private static final float MIN_CIRCLE_AMOUNT = 0.01f;
    /**
     * setupValidity treats expiry dates whose year is below this value as unset and hides the
     * validity row.
     */
    private static final int VODAFONE_CREATION = 2015;
    /**
     * Both angles are set once in the static block according to the flavor: the gap between
     * neighbouring bubbles and the angle of the first bubble.
     */
    private static float TOGGLE_ANGLE_STEP;
    private static float FIRST_BUTTON_ANGLE;
    @Bind(R.id.some_container)
    protected View contentContainer;
    /**
     * The same twelve views are also bound one by one below. This list is what gets the shared
     * click listener and what the selection helpers scan.
     */
    @Bind({R.id.button_data, R.id.button_minute, R.id.button_sms, R.id.button_bonus, R.id.button_night_bonus, R.id.button_wifi_bonus, R.id.button_social_data, R.id.button_staff_data, R.id.button_daily_data, R.id.button_youtube_data, R.id.button_new_data, R.id.button_free_data})
    protected List<ViewGroup> toggleButtons;
    @Bind(R.id.progress_bar)
    protected ColoredProgressBar progress;
    @Bind(R.id.home_validity)
    protected TextView validity;
    @Bind(R.id.home_validity_refresh)
    protected TextView validityRefresh;
    @Bind(R.id.data_left)
    protected TextView dataLeft;
    @Bind(R.id.circle_data)
    protected DecoView dataCircle;
    @Bind(R.id.circle_data_view)
    protected View dataCircleView;
    @Bind(R.id.button_bonus)
    protected ViewGroup bonusButton;
    @Bind(R.id.button_data)
    protected ViewGroup dataButton;
    @Bind(R.id.button_minute)
    protected ViewGroup minuteButton;
    @Bind(R.id.button_sms)
    protected ViewGroup smsButton;
    @Bind(R.id.button_night_bonus)
    protected ViewGroup nightBonusButton;
    @Bind(R.id.button_wifi_bonus)
    protected ViewGroup wifiBonusButton;
    @Bind(R.id.button_social_data)
    protected ViewGroup socialDataButton;
    @Bind(R.id.button_daily_data)
    protected ViewGroup dailyDataButton;
    @Bind(R.id.button_new_data)
    protected ViewGroup newDataButton;
    @Bind(R.id.button_free_data)
    protected ViewGroup freeDataButton;
    @Bind(R.id.button_youtube_data)
    protected ViewGroup youtubeDataButton;
    @Bind(R.id.button_staff_data)
    protected ViewGroup staffDataButton;
    @Bind(R.id.home_offer_expand)
    protected ImageView offerExpand;
    @Bind(R.id.offer_expand_bg)
    protected ImageView offerExpandBg;
    @Bind({R.id.home_offer_button_1, R.id.home_offer_button_2, R.id.home_offer_button_3, R.id.home_offer_button_4})
    protected List<View> offerButtons;
    @Bind(R.id.home_refresh_icon)
    protected ImageView refreshIcon;
    @Bind(R.id.home_support_container)
    protected View support;
    @Bind(R.id.version_code)
    protected TextView version;
    @Bind(R.id.welcome_panel)
    protected RelativeLayout welcomePanel;
    @Bind(R.id.top_panel)
    protected RelativeLayout topPanel;
    @Bind(R.id.welcome_texts)
    protected LinearLayout welcomeTexts;
    @Bind(R.id.panel_home_welcome_subtitle)
    protected TextView welcomeSubtitle;
    @Bind(R.id.home_validity_container)
    protected View validityContainer;
    @Bind(R.id.panel_home_welcome_title)
    protected TextView welcomeTitle;
    @Bind(R.id.payment_history_current_balance)
    protected TextView moneyBalanceText;
    /**
     * Index returned by addSeries for the moving series. Every DecoEvent targets this index, so in
     * non-GHANA flavors the gray track series never moves.
     */
    private int circleIndicatorIndex;
    /**
     * Whether the offer slots are shown. OnMoreClick toggles it, the GHANA bubble layout sets it
     * true, and HybridDataEvent sets it false. enableOfferButtons reads it to enable or disable
     * the slots.
     */
    private boolean isOffersContainerOpen;
    /**
     * GHANA only: the number of bubbles placed by the last setupToggles. animateOfferButtonsGhana
     * uses it to decide where the offer slots continue the ring.
     */
    private int bubblePosition;
    /**
     * Offers for the current balance, rebuilt by each fetchBalance response. minuteOffers holds
     * both voice and SMS bundles and serves both the minute and SMS bubbles.
     */
    private List<Offer> dataOffers;
    private List<Offer> minuteOffers;
    private List<Offer> socialOffers;
    private View rootView;
    /**
     * Holds the money figure on screen. It is seeded from the stored profile on each resume and
     * handed to the counter animation as its starting value.
     */
    private FloatWrapper currentMoneyBalance;
    /**
     * Server message from the last balance response. Once it is set, setupWelcomePanel leaves the
     * subtitle alone.
     */
    private String welcomeMessage;
    /**
     * Running angle for the non-GHANA, non-ZAMBIA layout. setupToggles resets it to
     * FIRST_BUTTON_ANGLE, and each two-argument setupToggle call advances it by one step.
     */
    private float currentToggleAngle;
    /**
     * Starts empty in onCreateView and is replaced by each successful balance response. Every
     * balance lookup in this class reads through it.
     */
    AllBalance allBalance;
    /**
     * Widths in dp, converted with dp2px, for the gray track and the coloured indicator series.
     */
    private int GRAY_CIRCLE_WIDTH = 6;
    private int WHITE_CIRCLE_WIDTH = 12;

    /**
     * One-shot guards. The password flag is cleared after the first successful balance response
     * whatever it contains, while the PayGo flag is cleared only once its dialog event has
     * actually been posted.
     */
    private boolean mIsPasswordMessageLoadedFirstTime = true;
    private boolean mIsPaygoMessageLoadedFirstTime = true;

    static {
        // Flavors.valueOf needs the upper-cased BuildConfig.FLAVOR to match a constant exactly, or
        // it throws IllegalArgumentException; the same lookup recurs in every flavor switch below.
        // For GHANA the bubbles start at 194 degrees and sit 29 apart; other flavors start at -50
        // with 22 apart.
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                TOGGLE_ANGLE_STEP = 29f;
                FIRST_BUTTON_ANGLE = 194f;
                break;
            default:
                TOGGLE_ANGLE_STEP = 22f;
                FIRST_BUTTON_ANGLE = -50f;
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound fields are used right below, so they are already set when the base class
        // returns the root view. rootView is kept for the layout listener registered in onResume.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Each newly created view starts with the offer slots closed. One shared listener handles
        // taps on all twelve bubbles.
        isOffersContainerOpen = false;
        for (View v : toggleButtons)
            v.setOnClickListener(onToggleClick);

        // GHANA hides the expand button with INVISIBLE, which keeps its space. On GHANA the offer
        // slots are opened by setupToggles instead.
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                offerExpand.setVisibility(View.INVISIBLE);
                offerExpandBg.setVisibility(View.INVISIBLE);
                break;
            default:
                offerExpand.setVisibility(View.VISIBLE);
                offerExpandBg.setVisibility(View.VISIBLE);
                break;
        }

        // Empty placeholders, so the methods run in onGlobalLayout can read balances and offers
        // before any response arrives.
        allBalance = new AllBalance();
        dataOffers = new ArrayList<>();
        minuteOffers = new ArrayList<>();
        socialOffers = new ArrayList<>();

        version.setVisibility(View.GONE);

        return rootView;
    }

    /**
     * Grows the welcome panel from the zero scale set in onResume to full size, around its
     * bottom-left corner, and sets the greeting from TimeUtils. Both profile callbacks call it, so
     * it runs whether the profile request succeeds or fails.
     */
    private void setupWelcomePanel() {
        welcomePanel.setPivotX(0f);
        welcomePanel.setPivotY(welcomePanel.getHeight());
        welcomePanel.animate().scaleX(1f).scaleY(1f).start();

        welcomeTitle.setText(TimeUtils.getWelcomeText(VodafoneApp.getInstance().getApplicationContext()));

        // The default subtitle is written only when no server message has arrived, so a message
        // set by fetchBalance is not overwritten.
        if (welcomeMessage == null) {
            welcomeSubtitle.setText(Html.fromHtml(getString(R.string.home_welcome, getString(R.string.friendly_app_name))));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isAdded skips the work if the fragment is detached. executeReset clears the arc before
        // setupDataCircle adds its series again in the layout listener.
        if (isAdded()) {
            dataCircle.executeReset();
            dataLeft.setText("");

            // Shows the last stored balance at once; getMoneyBalance then fetches a fresh value
            // and counts up from this one.
            currentMoneyBalance = new FloatWrapper();
            currentMoneyBalance.value = Profile.getCurrent(getContext()).getBalance();
            getMoneyBalance();

            // Collapsed here so that setupWelcomePanel can grow it once the profile request
            // finishes.
            welcomePanel.setScaleX(0f);
            welcomePanel.setScaleY(0f);

            // Work that needs measured views is deferred to the next layout pass: pivots from
            // getTop and getLeft, the panel height, and the screen fractions. The listener removes
            // itself first, so it runs once per resume.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // Order matters here. Bubbles are hidden, the data bubble is selected, slots
                    // are filled for that selection, and the arc series is created. setupToggles
                    // then places only the visible bubbles. fetchBalance comes last, and its
                    // callback repeats the bubble, arc and slot steps with real data.
                    hideBubbles();
                    enableOfferButtons();
                    checkButton(dataButton);
                    changeOfferButtons();
                    setupDataCircle();
                    translateViews();
                    setupToggles();

                    animateSupport();
                    fetchBalance();
                }
            });
        }
    }

    /**
     * Hides all twelve bubbles through CustomAnimationUtils. hideExtrasIfNeeded later shows the
     * ones that have a balance.
     */
    private void hideBubbles() {
        CustomAnimationUtils.setVisibility(dataButton, false, false);
        CustomAnimationUtils.setVisibility(smsButton, false, false);
        CustomAnimationUtils.setVisibility(minuteButton, false, false);
        CustomAnimationUtils.setVisibility(bonusButton, false, false);
        CustomAnimationUtils.setVisibility(nightBonusButton, false, false);
        CustomAnimationUtils.setVisibility(wifiBonusButton, false, false);
        CustomAnimationUtils.setVisibility(socialDataButton, false, false);
        CustomAnimationUtils.setVisibility(youtubeDataButton, false, false);
        CustomAnimationUtils.setVisibility(newDataButton, false, false);
        CustomAnimationUtils.setVisibility(freeDataButton, false, false);
        CustomAnimationUtils.setVisibility(staffDataButton, false, false);
        CustomAnimationUtils.setVisibility(dailyDataButton, false, false);
    }

    private TotalBalance.Balance createDummyData() {
        TotalBalance.Balance dummy = new TotalBalance.Balance();

        dummy.expires = 1512140791000L;
        dummy.current = 1132.5938f;
        dummy.total = 1124f;

        return dummy;
    }

    /**
     * Requests the combined balance. Everything after super.success is skipped if the fragment has
     * been detached by the time the response arrives.
     */
    private void fetchBalance() {
        Api.services.allBalance(new MyCallback<BaseModel<AllBalance>>(progress) {
            @SuppressWarnings("ConstantConditions")
            @Override public void success(BaseModel<AllBalance> allBalanceResponse, Response response) {
                super.success(allBalanceResponse, response);

                if (isAdded()) {
                    // The PayGo dialog is requested at most once per fragment instance, on the
                    // first response that asks for it.
                    if (mIsPaygoMessageLoadedFirstTime && allBalanceResponse.getData().isShowPaygoDialog()) {
                        EventBus.getDefault().post(new PayGoDialogEvent(true));
                        mIsPaygoMessageLoadedFirstTime = false;
                    }

                    allBalance = allBalanceResponse.getData();

                    // The corporate flag is true exactly when the balance contains hybridData. The
                    // drawer is told to refresh after the flag is stored.
                    PrefsUtils.setHasUserCorporate(getContext(), allBalanceResponse.getData().getBalance().hybridData != null);
                    EventBus.getDefault().post(new UpdateDrawerEvent());

                    if (allBalanceResponse.getData().getMessage() != null) {
                        welcomeMessage = allBalanceResponse.getData().getMessage();
                        welcomeSubtitle.setText(welcomeMessage);

                        // When a server message is shown, GHANA left-aligns the welcome texts and
                        // shrinks them to 16sp and 12sp. Other flavors keep the existing layout.
                        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
                            case GHANA:
                                welcomeTexts.setGravity(Gravity.START);
                                welcomeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                                welcomeSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                break;
                            default:
                                break;
                        }

                    }
                    // Re-places the bubbles and animates the arc from the new allBalance before
                    // the offer lists are rebuilt. changeOfferButtons further down then refills
                    // the slots.
                    setupToggles();
                    animateCircleAndNumber();

                    // minuteOffers merges voice and SMS bundles. Each offer in all three lists is
                    // then flagged as not an add-on.
                    dataOffers = BasicUtils.getOffersByCategory(allBalanceResponse.getData().getBundles(),
                            Categories.DATA);
                    minuteOffers = BasicUtils.getOffersByCategory(allBalanceResponse.getData().getBundles(),
                            Categories.VOICE, Categories.SMS);
                    socialOffers = BasicUtils.getOffersByCategory(allBalanceResponse.getData().getBundles(),
                            Categories.SOCIAL);

                    for (Offer offer : dataOffers) {
                        offer.setAddon(false);
                    }
                    for (Offer offer : minuteOffers) {
                        offer.setAddon(false);
                    }
                    for (Offer offer : socialOffers) {
                        offer.setAddon(false);
                    }

                    // The lists are limited to three offers on GHANA and two elsewhere. With four
                    // slots, one slot is then left for the dots entry that opens the plans screen.
                    switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
                        case GHANA:
                            BasicUtils.truncateList(dataOffers, 3);
                            BasicUtils.truncateList(minuteOffers, 3);
                            BasicUtils.truncateList(socialOffers, 3);
                            break;
                        default:
                            BasicUtils.truncateList(dataOffers, 2);
                            BasicUtils.truncateList(minuteOffers, 2);
                            BasicUtils.truncateList(socialOffers, 2);
                            break;
                    }

                    changeOfferButtons();

                    // DefaultPasswordDialogEvent is posted only for UGANDA, and only on the first
                    // successful response.
                    if (mIsPasswordMessageLoadedFirstTime) {
                        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
                            case UGANDA:
                                if (allBalanceResponse.getData().isHasDefaultPassword()) {
                                    EventBus.getDefault().post(new DefaultPasswordDialogEvent());
                                }
                                break;
                            default:
                                // Do nothing
                                break;
                        }
                        mIsPasswordMessageLoadedFirstTime = false;
                    }
                }
            }
        });
    }

    /**
     * Offsets are fractions of the screen from getAmountOfScreen. topPanel moves down by 0.84 in
     * every flavor. validityContainer moves up by 0.13 on GHANA and by 0.18 elsewhere. Only
     * non-GHANA flavors also shift contentContainer and support.
     */
    private void translateViews() {
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                topPanel.setTranslationY(CustomAnimationUtils.getAmountOfScreen(getActivity(), 0.84f, true));
                validityContainer.setTranslationY(CustomAnimationUtils.getAmountOfScreen(getActivity(), 0.13f, true) * (-1f));
                break;
            default:
                contentContainer.setTranslationY(CustomAnimationUtils.getAmountOfScreen(getActivity(), 0.05f, true));
                topPanel.setTranslationY(CustomAnimationUtils.getAmountOfScreen(getActivity(), 0.84f, true));
                support.setTranslationY(CustomAnimationUtils.getAmountOfScreen(getActivity(), 0.18f, true) * (-1f));
                validityContainer.setTranslationY(CustomAnimationUtils.getAmountOfScreen(getActivity(), 0.18f, true) * (-1f));
                break;
        }
    }

    /**
     * Shows currentMoneyBalance immediately, then asks for the profile. On success it stores the
     * profile, shows the welcome panel, refreshes the drawer, and counts the figure from the held
     * value to the new balance.
     */
    private void getMoneyBalance() {
        moneyBalanceText.setText(BasicUtils.formatPrice(currentMoneyBalance.value, false, getActivity()));

        Api.services.profile(new MyCallback<BaseModel<Profile>>() {
            @Override
            public void success(final BaseModel<Profile> profile, Response response) {
                if (isAdded() && profile.getData() != null) {
                    Profile.updateOrInsert(profile.getData());
                    setupWelcomePanel();
                    EventBus.getDefault().post(new UpdateDrawerEvent());
                    CustomAnimationUtils.incrementPriceNumber(getActivity(), currentMoneyBalance, profile.getData().getBalance(), 2000, 20, moneyBalanceText);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request still shows the welcome panel, so it does not stay at zero
                // scale.
                if (isAdded()) {
                    setupWelcomePanel();
                }
            }
        });
    }

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_HOME;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public BaseFragment.Weights getFragmentWeight() {
        return BaseFragment.Weights.FIRST;
    }

    /**
     * Left empty, so tapping the arc does nothing.
     */
    @OnClick(R.id.circle_data)
    public void onClickMainCircle() {
    }

    /**
     * GHANA ignores taps on the top panel; other flavors open the payment history screen.
     */
    @OnClick(R.id.top_panel)
    public void OnHistoryClick() {
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                break;
            default:
                changeFragment(DrawerUtils.getFragmentByMenu(DrawerUtils.Menu.PAYMENT_HISTORY));
                break;
        }
    }

    @OnClick(R.id.payment_history_top_up)
    public void OnTopUpClick() {
        changeFragment(DrawerUtils.getFragmentByMenu(DrawerUtils.Menu.TOP_UP));
    }

    @OnClick(R.id.home_support_container)
    public void OnSupportClick() {
        changeFragment(DrawerUtils.getFragmentByMenu(DrawerUtils.Menu.HELP));
    }

    /**
     * Flips the open state, then runs the slot animation for the new state.
     */
    @OnClick(R.id.home_offer_expand)
    public void OnMoreClick() {
        isOffersContainerOpen = !isOffersContainerOpen;
        animateOfferButtons();
    }

    /**
     * Spins the refresh icon once over 500 ms and fetches the balance again. The validity row is
     * updated when that response animates the arc.
     */
    @OnClick({R.id.home_validity_refresh, R.id.home_refresh_icon})
    public void OnValidityClick() {
        refreshIcon.animate().rotationBy(360f).setDuration(500).setStartDelay(0).start();
        fetchBalance();
    }

    /**
     * date is the expiry in milliseconds and data is the current amount. GHANA always shows the
     * container and hides only the expiry line when data is exactly 0. Other flavors hide the
     * whole container when date is 0 or its year, in the device time zone, is below 2015. Both
     * show the current time as the last refresh.
     */
    private void setupValidity(long date, float data) {
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                validityContainer.setVisibility(View.VISIBLE);
                if (data == 0) {
                    validity.setVisibility(View.GONE);
                } else {
                    validity.setVisibility(View.VISIBLE);
                    validity.setText(Html.fromHtml(getString(R.string.home_validity, VodafoneApp.getInstance().getDateHourFormat().format(date))));
                }

                validityRefresh.setText(getString(R.string.home_validity_refreshed, VodafoneApp.getInstance().getHourFormat().format(Calendar.getInstance().getTime())));
                break;
            default:
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(date);

                if (date == 0 || cal.get(Calendar.YEAR) < VODAFONE_CREATION) {
                    validityContainer.setVisibility(View.GONE);
                } else {
                    validityContainer.setVisibility(View.VISIBLE);

                    validity.setText(Html.fromHtml(getString(R.string.home_validity, VodafoneApp.getInstance().getDateHourFormat().format(date))));
                    validityRefresh.setText(getString(R.string.home_validity_refreshed, VodafoneApp.getInstance().getHourFormat().format(Calendar.getInstance().getTime())));
                }
                break;
        }
    }

    /**
     * Shared by all twelve bubbles. It selects the tapped bubble first, then re-places the
     * bubbles, refills the offer slots and animates the arc, because each of those steps reads the
     * selection.
     */
    View.OnClickListener onToggleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkButton(v);
            setupToggles();
            changeOfferButtons();
            animateCircleAndNumber();
        }
    };

    /**
     * Chooses offers for the selected bubble: data, minute or SMS, or social. Any other bubble
     * keeps the empty list, so no slot shows an offer title.
     */
    private void changeOfferButtons() {
        List<Offer> tempList = new ArrayList<>();
        switch (BasicUtils.selectedButtonId(toggleButtons)) {
            case R.id.button_data:
                tempList = dataOffers;
                break;
            case R.id.button_minute:
            case R.id.button_sms:
                tempList = minuteOffers;
                break;
            case R.id.button_social_data:
                tempList = socialOffers;
                break;
            default:
                break;
        }

        if (tempList != null) {
            // Slots below the list size show an offer title and open that offer through the tag.
            // The slot at index size shows dots and opens the plans screen, and later slots are
            // hidden. For example, with two offers slots 0 and 1 get titles, slot 2 shows dots and
            // slot 3 is gone; with no offers, slot 0 shows dots.
            for (int i = 0; i < offerButtons.size(); i++) {
                final ImageView dots = ButterKnife.findById(offerButtons.get(i), R.id.offer_button_dots);
                final TextView label = ButterKnife.findById(offerButtons.get(i), R.id.offer_button_label);

                if (i < tempList.size()) {
                    offerButtons.get(i).setVisibility(View.VISIBLE);
                    dots.setVisibility(View.GONE);
                    label.setVisibility(View.VISIBLE);
                    label.setText(tempList.get(i).getTitle());
                    offerButtons.get(i).setTag(tempList.get(i));
                    offerButtons.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOfferFragment((Offer) v.getTag());
                        }
                    });
                } else if (i == tempList.size()) {
                    offerButtons.get(i).setVisibility(View.VISIBLE);
                    dots.setVisibility(View.VISIBLE);
                    label.setVisibility(View.GONE);
                    offerButtons.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeFragment(DrawerUtils.getFragmentByMenu(DrawerUtils.Menu.PLANS));
                        }
                    });
                } else {
                    offerButtons.get(i).setVisibility(View.GONE);
                }
            }
            // While open, the open animation runs again so newly shown slots get their positions
            // and alpha.
            if (isOffersContainerOpen) {
                animateOfferButtons();
            }
        }
    }

    private void setupDataCircle() {
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                setupDataCircleGhana();
                break;
            default:
                setupDataCircleDefault();
                break;
        }
    }

    /**
     * GHANA arc: a 280-degree sweep rotated by 70 degrees, with one translucent white series from
     * 0 to 1 that starts at the floor. Its index is stored for later events.
     */
    private void setupDataCircleGhana() {
        dataCircle.configureAngles(280, 0);
        dataCircle.setRotation(70f);

        SeriesItem seriesItem1 = new SeriesItem.Builder(ActivityCompat.getColor(getActivity(), R.color.transparent_white2))
                .setRange(0f, 1f, MIN_CIRCLE_AMOUNT)
                .setLineWidth(BasicUtils.dp2px(getResources(), 54))
                .setCapRounded(false)
                .build();

        circleIndicatorIndex = dataCircle.addSeries(seriesItem1);
    }

    /**
     * Default arc: a gray series pinned at full (initial value 1) serves as the track, then the
     * moving series starts at the floor. Only the second index is stored, so events never move the
     * track.
     */
    private void setupDataCircleDefault() {
        dataCircle.addSeries(new SeriesItem.Builder(getActivity().getResources().getColor(R.color.circle_gray))
                .setRange(0f, 1f, 1f)
                .setLineWidth(BasicUtils.dp2px(getResources(), GRAY_CIRCLE_WIDTH))
                .build());

        SeriesItem seriesItem1 = new SeriesItem.Builder(Color.RED)
                .setRange(0f, 1f, MIN_CIRCLE_AMOUNT)
                .setLineWidth(BasicUtils.dp2px(getResources(), WHITE_CIRCLE_WIDTH))
                .build();

        circleIndicatorIndex = dataCircle.addSeries(seriesItem1);
    }

    /**
     * hideExtrasIfNeeded runs first because every branch below decides placement from visibility.
     */
    private void setupToggles() {
        hideExtrasIfNeeded();

        currentToggleAngle = FIRST_BUTTON_ANGLE;

        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                // GHANA puts visible bubbles at consecutive positions from getDegreesByPosition
                // and counts them in bubblePosition. Night, wifi and free are then hidden; staff
                // and daily are neither placed nor hidden in this branch.
                bubblePosition = 0;
                if (dataButton.getVisibility() == View.VISIBLE) {
                    setupToggle(dataButton, getDegreesByPosition(bubblePosition), R.string.general_data);
                    bubblePosition++;
                }
                if (minuteButton.getVisibility() == View.VISIBLE) {
                    setupToggle(minuteButton, getDegreesByPosition(bubblePosition), R.string.general_mins);
                    bubblePosition++;
                }
                if (smsButton.getVisibility() == View.VISIBLE) {
                    setupToggle(smsButton, getDegreesByPosition(bubblePosition), R.string.general_sms);
                    bubblePosition++;
                }
                if (bonusButton.getVisibility() == View.VISIBLE) {
                    setupToggle(bonusButton, getDegreesByPosition(bubblePosition), R.string.offer_bonus);
                    bubblePosition++;
                }
                if (youtubeDataButton.getVisibility() == View.VISIBLE) {
                    setupToggle(youtubeDataButton, getDegreesByPosition(bubblePosition), R.string.offer_data_youtube);
                    bubblePosition++;
                }
                if (socialDataButton.getVisibility() == View.VISIBLE) {
                    setupToggle(socialDataButton, getDegreesByPosition(bubblePosition), R.string.offer_data_social);
                    bubblePosition++;
                }
                if (newDataButton.getVisibility() == View.VISIBLE) {
                    setupToggle(newDataButton, getDegreesByPosition(bubblePosition), R.string.offer_data_new);
                    bubblePosition++;
                }

                // Hide extras for Ghana
                if (nightBonusButton.getVisibility() == View.VISIBLE) {
                    nightBonusButton.setVisibility(View.GONE);
                }
                if (wifiBonusButton.getVisibility() == View.VISIBLE) {
                    wifiBonusButton.setVisibility(View.GONE);
                }
                if (freeDataButton.getVisibility() == View.VISIBLE) {
                    freeDataButton.setVisibility(View.GONE);
                }

                // Marks the GHANA slots as open on every bubble layout, so later slot refreshes
                // lay them out on the ring.
                isOffersContainerOpen = true;

                break;
            // ZAMBIA uses fixed slots: data at 0, minutes at one step, SMS at two. Extras go the
            // other way, at -1, -2 and further steps in order of visibility. With the 22-degree
            // step and bonus hidden, night lands at -22 and wifi at -44.
            case ZAMBIA:
                if (dataButton.getVisibility() == View.VISIBLE) {
                    setupToggle(dataButton, 0f, R.string.offer_data_bundles);
                }
                if (minuteButton.getVisibility() == View.VISIBLE) {
                    setupToggle(minuteButton, TOGGLE_ANGLE_STEP, R.string.general_mins);
                }
                if (smsButton.getVisibility() == View.VISIBLE) {
                    setupToggle(smsButton, TOGGLE_ANGLE_STEP * 2f, R.string.general_sms);
                }

                int angleMultpiplier = -1;
                if (bonusButton.getVisibility() == View.VISIBLE) {
                    setupToggle(bonusButton, TOGGLE_ANGLE_STEP * angleMultpiplier, R.string.offer_bonus);
                    angleMultpiplier--;
                }
                if (nightBonusButton.getVisibility() == View.VISIBLE) {
                    setupToggle(nightBonusButton, TOGGLE_ANGLE_STEP * angleMultpiplier, R.string.offer_bonus_night);
                    angleMultpiplier--;
                }
                if (wifiBonusButton.getVisibility() == View.VISIBLE) {
                    setupToggle(wifiBonusButton, TOGGLE_ANGLE_STEP * angleMultpiplier, R.string.offer_bonus_wifi);
                    angleMultpiplier--;
                }
                if (socialDataButton.getVisibility() == View.VISIBLE) {
                    setupToggle(socialDataButton, TOGGLE_ANGLE_STEP * angleMultpiplier, R.string.offer_data_social);
                    angleMultpiplier--;
                }
                if (youtubeDataButton.getVisibility() == View.VISIBLE) {
                    setupToggle(youtubeDataButton, TOGGLE_ANGLE_STEP * angleMultpiplier, R.string.offer_data_youtube);
                    angleMultpiplier--;
                }
                if (newDataButton.getVisibility() == View.VISIBLE) {
                    setupToggle(newDataButton, TOGGLE_ANGLE_STEP * angleMultpiplier, R.string.offer_data_new);
                    angleMultpiplier--;
                }
                if (freeDataButton.getVisibility() == View.VISIBLE) {
                    setupToggle(freeDataButton, TOGGLE_ANGLE_STEP * angleMultpiplier, R.string.offer_data_jump);
                    angleMultpiplier--;
                }
                if (staffDataButton.getVisibility() == View.VISIBLE) {
                    setupToggle(staffDataButton, TOGGLE_ANGLE_STEP * angleMultpiplier, R.string.offer_data_staff);
                    angleMultpiplier--;
                }
                if (dailyDataButton.getVisibility() == View.VISIBLE) {
                    setupToggle(dailyDataButton, TOGGLE_ANGLE_STEP * angleMultpiplier, R.string.offer_data_daily);
                    angleMultpiplier--;
                }
                break;
            // Other flavors place bubbles one after another from FIRST_BUTTON_ANGLE. A hidden
            // bonus bubble still uses up its step, so the rest keep their angles. With everything
            // visible: bonus -50, night -28, wifi -6, data 16.
            default:
                if (bonusButton.getVisibility() == View.VISIBLE) {
                    setupToggle(bonusButton, R.string.offer_bonus);
                } else {
                    currentToggleAngle += TOGGLE_ANGLE_STEP;
                }
                if (nightBonusButton.getVisibility() == View.VISIBLE) {
                    setupToggle(nightBonusButton, R.string.offer_bonus_night);
                }
                if (wifiBonusButton.getVisibility() == View.VISIBLE) {
                    setupToggle(wifiBonusButton, R.string.offer_bonus_wifi);
                }
                if (dataButton.getVisibility() == View.VISIBLE) {
                    setupToggle(dataButton, R.string.offer_data_bundles);
                }
                if (minuteButton.getVisibility() == View.VISIBLE) {
                    setupToggle(minuteButton, R.string.general_mins);
                }
                if (smsButton.getVisibility() == View.VISIBLE) {
                    setupToggle(smsButton, R.string.general_sms);
                }
                if (socialDataButton.getVisibility() == View.VISIBLE) {
                    setupToggle(socialDataButton, R.string.offer_data_social);
                }
                if (youtubeDataButton.getVisibility() == View.VISIBLE) {
                    setupToggle(youtubeDataButton, R.string.offer_data_youtube);
                }
                if (newDataButton.getVisibility() == View.VISIBLE) {
                    setupToggle(newDataButton, R.string.offer_data_new);
                }
                if (freeDataButton.getVisibility() == View.VISIBLE) {
                    setupToggle(freeDataButton, R.string.offer_data_jump);
                }
                if (staffDataButton.getVisibility() == View.VISIBLE) {
                    setupToggle(staffDataButton, R.string.offer_data_staff);
                }
                if (dailyDataButton.getVisibility() == View.VISIBLE) {
                    setupToggle(dailyDataButton, R.string.offer_data_daily);
                }
                break;
        }
    }

    /**
     * Positions 0 to 3 count forward from the first angle; later positions count backwards from
     * it. With the GHANA values 194 and 29: position 0 gives 194, 3 gives 281, 4 gives 165 and 5
     * gives 136.
     */
    private float getDegreesByPosition(int position) {
        return (position < 4) ? FIRST_BUTTON_ANGLE + (TOGGLE_ANGLE_STEP * position) :
                FIRST_BUTTON_ANGLE - (TOGGLE_ANGLE_STEP * (position - 3));
    }

    private void hideExtrasIfNeeded() {
        boolean hideBonus;
        boolean hideWifi;
        boolean hideNight;
        boolean hideSocial;
        boolean hideYoutube;
        boolean hideNewData;
        boolean hideFreeData;
        boolean hideStaffData;
        boolean hideDailyData;

        // The data, SMS and minute bubbles are visible only when their balance exists.
        CustomAnimationUtils.setVisibility(dataButton, allBalance.getBalance().data != null);
        CustomAnimationUtils.setVisibility(smsButton, allBalance.getBalance().sms != null);
        CustomAnimationUtils.setVisibility(minuteButton, allBalance.getBalance().minutes != null);

        TotalBalance totalBalance = allBalance.getBalance();
        // Extras depend on the selection. With data selected, each extra shows if its balance
        // exists. With SMS or minutes selected, all extras hide. If an extra is selected, the
        // method returns and leaves the extras as they are.
        if (dataButton.isSelected()) {
            hideBonus = totalBalance.bonus == null;
            hideNight = totalBalance.nightBonus == null;
            hideWifi = totalBalance.wifiData == null;
            hideSocial = totalBalance.socialData == null;
            hideYoutube = totalBalance.youtubeData == null;
            hideNewData = totalBalance.newData == null;
            hideFreeData = totalBalance.freeData == null;
            hideStaffData = totalBalance.staffData == null;
            hideDailyData = totalBalance.dailyData == null;
        } else if (smsButton.isSelected()) {
            hideBonus = hideNight = hideWifi = hideSocial = hideYoutube = hideNewData = hideFreeData = hideStaffData = hideDailyData = true;
        } else if (minuteButton.isSelected()) {
            hideBonus = hideNight = hideWifi = hideSocial = hideYoutube = hideNewData = hideFreeData = hideStaffData = hideDailyData = true;
        } else {
            return;
        }

        CustomAnimationUtils.setVisibility(bonusButton, !hideBonus);
        CustomAnimationUtils.setVisibility(nightBonusButton, !hideNight);
        CustomAnimationUtils.setVisibility(wifiBonusButton, !hideWifi);
        CustomAnimationUtils.setVisibility(socialDataButton, !hideSocial);
        CustomAnimationUtils.setVisibility(youtubeDataButton, !hideYoutube);
        CustomAnimationUtils.setVisibility(newDataButton, !hideNewData);
        CustomAnimationUtils.setVisibility(freeDataButton, !hideFreeData);
        CustomAnimationUtils.setVisibility(staffDataButton, !hideStaffData);
        CustomAnimationUtils.setVisibility(dailyDataButton, !hideDailyData);
    }

    /**
     * Sets the pivot to the circle's centre in the button's own coordinates, so rotating the
     * button swings it around the circle. The first child is then counter-rotated by the same
     * angle to keep its text upright, and it must be a TextView. GHANA uses dataCircleView as the
     * centre; other flavors use the DecoView.
     */
    private void setupToggle(ViewGroup button, float angle, int stringRes) {
        if (BuildConfig.FLAVOR.toUpperCase().equals(Flavors.GHANA.name().toUpperCase())) {
            button.setPivotY(CustomAnimationUtils.centerCoordinatesY(dataCircleView) - button.getTop());
            button.setPivotX(CustomAnimationUtils.centerCoordinatesX(dataCircleView) - button.getLeft());
        } else {
            button.setPivotY(CustomAnimationUtils.centerCoordinatesY(dataCircle) - button.getTop());
            button.setPivotX(CustomAnimationUtils.centerCoordinatesX(dataCircle) - button.getLeft());
        }
        button.setRotation(-angle);

        ((TextView) button.getChildAt(0)).setText(stringRes);
        button.getChildAt(0).setRotation(angle);
    }

    /**
     * Places the button at currentToggleAngle, then advances the angle one step for the next call.
     */
    private void setupToggle(ViewGroup button, int textRes) {
        setupToggle(button, currentToggleAngle, textRes);
        currentToggleAngle += TOGGLE_ANGLE_STEP;
    }

    /**
     * GHANA fades support in over 300 ms. Other flavors start it five of its own widths to the
     * right and slide it back over 1000 ms, together with a scale animation loaded from resources.
     */
    private void animateSupport() {
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                support.setVisibility(View.VISIBLE);
                support.animate().alpha(1).setDuration(300).start();
                break;
            default:
                support.setTranslationX(support.getWidth() * 5);
                support.animate().setDuration(1000).translationX(0).start();

                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_in_bottom_right);
                anim.setDuration(1000);
                support.startAnimation(anim);
                break;
        }
    }

    /**
     * Restores the expand button's visibility for the flavor, then animates the arc from the
     * balance of the selected bubble. Minutes use VOICE, SMS uses SMS, and every other bubble uses
     * DATA. If the selected id matches none of the cases, nothing animates.
     */
    private void animateCircleAndNumber() {
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                offerExpand.setVisibility(View.INVISIBLE);
                offerExpandBg.setVisibility(View.INVISIBLE);
                break;
            default:
                offerExpand.setVisibility(View.VISIBLE);
                offerExpandBg.setVisibility(View.VISIBLE);
                break;
        }

        switch (BasicUtils.selectedButtonId(toggleButtons)) {
            case R.id.button_bonus:
                animateCircleAndNumber(allBalance.getBalance().bonus, Categories.DATA);
                break;
            case R.id.button_data:
                animateCircleAndNumber(allBalance.getBalance().data, Categories.DATA);
                break;
            case R.id.button_night_bonus:
                animateCircleAndNumber(allBalance.getBalance().nightBonus, Categories.DATA);
                break;
            case R.id.button_wifi_bonus:
                animateCircleAndNumber(allBalance.getBalance().wifiData, Categories.DATA);
                break;
            case R.id.button_minute:
                animateCircleAndNumber(allBalance.getBalance().minutes, Categories.VOICE);
                break;
            case R.id.button_sms:
                animateCircleAndNumber(allBalance.getBalance().sms, Categories.SMS);
                break;
            case R.id.button_social_data:
                animateCircleAndNumber(allBalance.getBalance().socialData, Categories.DATA);
                break;
            case R.id.button_youtube_data:
                animateCircleAndNumber(allBalance.getBalance().youtubeData, Categories.DATA);
                break;
            case R.id.button_new_data:
                animateCircleAndNumber(allBalance.getBalance().newData, Categories.DATA);
                break;
            case R.id.button_free_data:
                animateCircleAndNumber(allBalance.getBalance().freeData, Categories.DATA);
                break;
            case R.id.button_staff_data:
                animateCircleAndNumber(allBalance.getBalance().staffData, Categories.DATA);
                break;
            case R.id.button_daily_data:
                animateCircleAndNumber(allBalance.getBalance().dailyData, Categories.DATA);
                break;
        }
    }

    private void animateCircleAndNumber(TotalBalance.Balance balance, Categories category) {
        // A missing balance leaves the arc, counter and validity row as they were.
        if (balance != null) {
            setupValidity(balance.expires, balance.current);
            // The counter starts from a fresh wrapper each time, not from the figure shown before.
            CustomAnimationUtils.incrementDataNumber(category, getActivity(), new FloatWrapper(), balance.current, DURATION, 20, dataLeft);

            float newCirclePosition;
            // The fill is current divided by total, floored at MIN_CIRCLE_AMOUNT. For 30 of 100
            // the fill is 0.3, drawn yellow. For 0.5 of 100 the ratio is 0.005, floored to 0.01
            // and drawn red. A total of 0 gives 0.01 without dividing.
            if (balance.total != 0f && balance.current / balance.total > MIN_CIRCLE_AMOUNT) {
                newCirclePosition = balance.current / balance.total;
            } else {
                newCirclePosition = MIN_CIRCLE_AMOUNT;
            }

            int newColor;
            if (newCirclePosition <= CIRCLE_RED_LIMIT) {
                newColor = Color.RED;
            } else if (newCirclePosition <= CIRCLE_YELLOW_LIMIT) {
                newColor = Color.YELLOW;
            } else {
                newColor = Color.WHITE;
            }

            switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
                // GHANA ignores the computed colour and keeps the translucent white of its own
                // series.
                case GHANA:
                    int colorData = ActivityCompat.getColor(getActivity(), R.color.transparent_white2);

                    dataCircle.addEvent(new DecoEvent.Builder(newCirclePosition)
                            .setColor(colorData)
                            .setInterpolator(new AccelerateInterpolator())
                            .setIndex(circleIndicatorIndex)
                            .setDuration(DURATION)
                            .build());
                    break;
                default:
                    dataCircle.addEvent(new DecoEvent.Builder(newCirclePosition)
                            .setColor(newColor)
                            .setInterpolator(new AccelerateInterpolator())
                            .setIndex(circleIndicatorIndex)
                            .setDuration(DURATION)
                            .build());
                    break;
            }
        }
    }

    /**
     * Marks v as the one checked bubble. hideExtrasIfNeeded and selectedButtonId read that
     * selection back later.
     */
    private void checkButton(View v) {
        BasicUtils.simulateViewGroupCheck(v, toggleButtons);
    }

    /**
     * Slots are clickable only while the container is open.
     */
    private void enableOfferButtons() {
        for (int i = 0; i < offerButtons.size(); i++) {
            offerButtons.get(i).setEnabled(isOffersContainerOpen);
        }
    }

    private void animateOfferButtons() {
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                animateOfferButtonsGhana();
                break;
            default:
                animateOfferButtonsDefault();
                break;
        }
    }

    /**
     * Does nothing while closed. When open, the visible slots continue the GHANA ring from the
     * angle of position max(bubblePosition, 4). The loop walks from the last slot to the first and
     * steps back one gap per visible slot. With 3 bubbles the slots sit at 165, 136 and 107. Slots
     * jump there instantly and become opaque.
     */
    private void animateOfferButtonsGhana() {
        if (isOffersContainerOpen) {
            enableOfferButtons();

            float currentRotationAngle = getDegreesByPosition(bubblePosition < 4 ? 4 : bubblePosition);
            for (int i = offerButtons.size() - 1; i >= 0; i--) {
                if (offerButtons.get(i).getVisibility() == View.VISIBLE) {

                    final ImageView dots = ButterKnife.findById(offerButtons.get(i), R.id.offer_button_dots);
                    final TextView label = ButterKnife.findById(offerButtons.get(i), R.id.offer_button_label);

                    dots.setRotation(currentRotationAngle);
                    label.setRotation(currentRotationAngle);
                    offerButtons.get(i).setPivotX(CustomAnimationUtils.centerCoordinatesX(dataCircleView) - offerButtons.get(i).getLeft());
                    offerButtons.get(i).setPivotY(CustomAnimationUtils.centerCoordinatesY(dataCircleView) - offerButtons.get(i).getTop());

                    offerButtons.get(i).setRotation(-currentRotationAngle);
                    offerButtons.get(i).setAlpha(1f);

                    currentRotationAngle -= TOGGLE_ANGLE_STEP;
                }
            }
        }
    }

    /**
     * Animates all four slots over 500 ms, visible or not. The expand icon turns to 45 degrees,
     * and slot i swings to 30*(i+1) degrees around the DecoView with its contents counter-rotated,
     * fading in. Closing returns everything to 0 degrees and alpha 0.
     */
    private void animateOfferButtonsDefault() {
        enableOfferButtons();

        offerExpand.animate().rotation(isOffersContainerOpen ? 45 : 0).setDuration(500).start();

        float currentRotationAngle = 30;
        for (final View v : offerButtons) {
            final ImageView dots = ButterKnife.findById(v, R.id.offer_button_dots);
            final TextView label = ButterKnife.findById(v, R.id.offer_button_label);

            dots.animate().rotation(isOffersContainerOpen ? -currentRotationAngle : 0).setDuration(500).start();
            label.animate().rotation(isOffersContainerOpen ? -currentRotationAngle : 0).setDuration(500).start();
            v.setPivotX(CustomAnimationUtils.centerCoordinatesX(dataCircle) - v.getLeft());
            v.setPivotY(CustomAnimationUtils.centerCoordinatesY(dataCircle) - v.getTop());
            v.animate().rotation(isOffersContainerOpen ? currentRotationAngle : 0).alpha(isOffersContainerOpen ? 1.0f : 0.0f).setDuration(500).start();


            currentRotationAngle += 30;
        }
    }

    /**
     * A balance change announced elsewhere refreshes only the money figure.
     */
    @Subscribe
    public void onEvent(BalanceChangedEvent e) {
        getMoneyBalance();
    }

    /**
     * Closes any open offer slots, then redraws the arc from the allBalance already loaded; no new
     * request is made.
     */
    @Subscribe
    public void onEvent(HybridDataEvent event) {
        if (isOffersContainerOpen) {
            isOffersContainerOpen = false;
            animateOfferButtons();
        }

        animateCircleAndNumber();
    }
}
