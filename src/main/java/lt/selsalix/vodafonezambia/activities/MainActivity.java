/*
 * Hosts the main screen: an end-side navigation drawer with a menu list and a profile number list,
 * a logo header, and a fragment area whose changes are driven by fragment weights. A drawer tap
 * only records nextFragment. The switch happens in onDrawerClosed, which passes it to
 * finishCurrentFragment, and that either hands it to the current fragment's onFragmentFinish or
 * calls changeFragmentByWeight directly. EventBus events (finish, change, remove, errors, drawer
 * updates) feed into the same methods, and every back-stack change resyncs the drawer check and
 * fades the logo. The build flavor chooses between GHANA and default behaviour in several places.
 */
package lt.selsalix.vodafonezambia.activities;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import lt.selsalix.vodafonezambia.BaseEventActivity;
import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.adapters.DrawerAdapter;
import lt.selsalix.vodafonezambia.adapters.DrawerNumberAdapter;
import lt.selsalix.vodafonezambia.event.BackPressEvent;
import lt.selsalix.vodafonezambia.event.BalanceChangedEvent;
import lt.selsalix.vodafonezambia.event.ChangeFragmentEvent;
import lt.selsalix.vodafonezambia.event.DefaultPasswordDialogEvent;
import lt.selsalix.vodafonezambia.event.ErrorEvent;
import lt.selsalix.vodafonezambia.event.FragmentFinishedEvent;
import lt.selsalix.vodafonezambia.event.MoneyErrorEvent;
import lt.selsalix.vodafonezambia.event.PayGoDialogEvent;
import lt.selsalix.vodafonezambia.event.RemoveFragmentEvent;
import lt.selsalix.vodafonezambia.event.RemoveWeightFragmentsEvent;
import lt.selsalix.vodafonezambia.event.SyncDrawerEvent;
import lt.selsalix.vodafonezambia.event.UpdateDrawerEvent;
import lt.selsalix.vodafonezambia.fragments.AllContactsFragment;
import lt.selsalix.vodafonezambia.fragments.LogOutMenuFragment;
import lt.selsalix.vodafonezambia.fragments.TransferToContactFragment;
import lt.selsalix.vodafonezambia.fragments.dialogs.SimpleDialogFragment;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.ErrorCodes;
import lt.selsalix.vodafonezambia.models.Profile;
import lt.selsalix.vodafonezambia.models.SpeedControl;
import lt.selsalix.vodafonezambia.utils.CustomAnimationUtils;
import lt.selsalix.vodafonezambia.utils.DrawerUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.Logger;
import lt.selsalix.vodafonezambia.utils.PrefsUtils;
import lt.selsalix.vodafonezambia.utils.Toaster;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.views.InviteFriendsDialogView;
import lt.selsalix.vodafonezambia.views.LoadingButton;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the click listener of its own drawer menu list and as the support back-stack listener;
 * both are registered in onCreate and setupDrawer.
 */
public class MainActivity extends BaseEventActivity implements AdapterView.OnItemClickListener, FragmentManager.OnBackStackChangedListener {

    @Bind(R.id.main_view)
    protected View mainView;

    @Bind(R.id.drawer_item_chevron)
    protected ImageView drawerChevron;

    @Bind(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;

    @Bind(R.id.drawer_main)
    protected ListView drawerMainList;

    @Bind(R.id.drawer_numbers)
    protected ListView drawerNumberList;

    @Bind(R.id.auth_logo_container)
    protected View logoContainer;

    @Bind(R.id.auth_logo)
    protected View logo;

    @Bind(R.id.auth_logo_light)
    protected View logoLight;

    @Bind(R.id.drawer_header_layout)
    protected View drawerHeader;

    @Bind(R.id.numbers_layout)
    protected View drawerNumbersLayout;

    @Bind(R.id.hamburger)
    protected ImageView drawerIcon;

    private DrawerNumberAdapter drawerNumberAdapter;
    private DrawerAdapter drawerAdapter;
    /**
     * Fragment picked while the drawer was open. onDrawerClosed consumes it and clears it, so the
     * switch waits until the drawer has fully closed.
     */
    private BaseFragment nextFragment;
    /**
     * Lives inside the numbers layout and is looked up in setupHeader rather than bound, so it
     * stays null until setupDrawer has run.
     */
    private LoadingButton logout;
    /**
     * Null until the speed control request succeeds. setupDrawer and syncDrawerWithMenu pass it as
     * is to DrawerUtils.getActiveMenus.
     */
    private SpeedControl mSpeedControl;
    /**
     * The first 401 ErrorEvent sets this and triggers a logout; any later 401 falls through to the
     * error-code check instead.
     */
    private boolean unauthorizedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackerUtils.trackActivityScreen(this, TrackerUtils.MAIN_ACTIVITY);
        // The drawer is built here while mSpeedControl is still null, so the first menu list has
        // no speed control data until onResume's request succeeds.
        setupDrawer();
        setupDrawerListener();
        changeFragmentByWeight(DrawerUtils.getFragmentByMenu(DrawerUtils.Menu.HOME));
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // The invite dialog shows only when the start intent carries AuthActivity.MANUAL_LOGIN as
        // true; a missing intent or extra counts as false.
        if (getIntent() != null && getIntent().getBooleanExtra(AuthActivity.MANUAL_LOGIN, false)) {
            showInviteFriendsDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //noinspection ConstantConditions
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs after the next layout pass, so rootView has been laid out before translateLogo
            // computes offsets from it. The listener removes itself at the end, so later layouts
            // do not reapply the translation.
            @Override
            public void onGlobalLayout() {
                // The flavor is fixed for a build, so every switch on it takes the same branch on
                // every call. GHANA skips the logo translation.
                switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
                    case GHANA:
                        break;
                    default:
                        translateLogo();
                        break;
                }
                //noinspection deprecation
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // Requested on every resume. On success the drawer is rebuilt, so the menu reflects the
        // new speed control. The parent MyCallback success runs first.
        Api.services.getSpeedControl(new MyCallback<BaseModel<SpeedControl>>() {
            @Override
            public void success(BaseModel<SpeedControl> speedControlBaseModel, Response response) {
                super.success(speedControlBaseModel, response);
                mSpeedControl = speedControlBaseModel.getData();
                setupDrawer();
            }
        });
    }

    /**
     * Moves both logo layers by the same corner offset. The offset is computed from rootView
     * twice, once for Y (true) and once for X (false). logoLight is also stretched horizontally by
     * the rombus scale.
     */
    private void translateLogo() {
        logoLight.setScaleX(CustomAnimationUtils.LOGO_ROMBUS_SCALE_X);
        float translationHeight = CustomAnimationUtils.getVodafoneLogoCornerTranslation(rootView, true);
        Logger.e(this, translationHeight);
        float translationWidth = CustomAnimationUtils.getVodafoneLogoCornerTranslation(rootView, false);
        logo.setTranslationX(translationWidth);
        logo.setTranslationY(translationHeight);
        logoLight.setTranslationX(translationWidth);
        logoLight.setTranslationY(translationHeight);
    }

    /**
     * Fades the logo container over 300 ms to fully shown or fully hidden. Outside GHANA, the
     * hamburger icon is hidden only when the current fragment's menu is PAYMENT_HISTORY, whatever
     * fadeIn is. A null menu counts as not payment history.
     */
    private void fadeLogo(boolean fadeIn) {
        logoContainer.animate().alpha(fadeIn ? 1.0f : 0.0f).setDuration(300).start();
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                break;
            default:
                final boolean isPaymentHistory = getCurrentBaseFragment().getMenu() != null && (getCurrentBaseFragment().getMenu() == DrawerUtils.Menu.PAYMENT_HISTORY);
                drawerIcon.animate().alpha(!isPaymentHistory ? 1.0f : 0.0f).setDuration(300).start();
                break;
        }
    }

    /**
     * Rebuilds the header, the number list and the menu list from the current profile and
     * mSpeedControl. It is called from onCreate, from the speed control success, from the hybrid
     * profile tap and from BalanceChangedEvent and UpdateDrawerEvent.
     */
    private void setupDrawer() {
        Logger.e(this, "setupDrawer: " + mSpeedControl);
        setupHeader();
        setupDrawerNumberList();
        drawerAdapter = new DrawerAdapter(this, DrawerUtils.getActiveMenus(this, mSpeedControl));
        drawerMainList.setAdapter(drawerAdapter);
        drawerMainList.setOnItemClickListener(this);
        drawerAdapter.notifyDataSetChanged();
    }

    /**
     * Offers two fixed entries, private at position 0 and corporate at position 1, and checks the
     * one that matches the stored private flag. A tap stores position 0 as private, closes the
     * drawer, queues HOME for onDrawerClosed and rebuilds the drawer.
     */
    private void setupDrawerHybridList() {
        final List<Profile> profiles = new ArrayList<>();
        profiles.add(new Profile(getString(R.string.hybrid_private)));
        profiles.add(new Profile(getString(R.string.hybrid_corporate)));
        drawerNumberAdapter = new DrawerNumberAdapter(this, profiles, true);
        drawerNumberList.setAdapter(drawerNumberAdapter);
        drawerNumberList.setItemChecked(PrefsUtils.isUserPrivate(this) ? 0 : 1, true);
        drawerNumberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PrefsUtils.setUserPrivate(MainActivity.this, position == 0);
                drawerLayout.closeDrawer(Gravity.END);
                nextFragment = DrawerUtils.getFragmentByMenu(DrawerUtils.Menu.HOME);
                setupDrawer();
            }
        });
    }

    private void setupDrawerNumberList() {
        final List<Profile> profiles = Profile.getAll();
        drawerNumberAdapter = new DrawerNumberAdapter(this, profiles, false);
        drawerNumberList.setAdapter(drawerNumberAdapter);
        // The checked row comes from indexOf, so it relies on Profile.equals matching the stored
        // current profile against the list entries.
        int pos = profiles.indexOf(Profile.getCurrent(this));

        drawerNumberList.setItemChecked(pos, true);

        drawerNumberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Profile newProfile = (Profile) drawerNumberList.getAdapter().getItem(position);
                // Tapping the profile that is already current does nothing. Otherwise the profile
                // is switched and HOME is queued for onDrawerClosed. performClick then runs
                // whatever header listener setupHeader installed: in the default flavor that hides
                // the numbers layout the tap came from and shows the menu list again.
                if (!Profile.getCurrent(MainActivity.this).equals(newProfile)) {
                    TrackerUtils.eventSwitchNumber(MainActivity.this);
                    drawerNumberList.setItemChecked(position, true);
                    Profile.setCurrent(MainActivity.this, newProfile);
                    drawerLayout.closeDrawer(Gravity.END);
                    nextFragment = DrawerUtils.getFragmentByMenu(DrawerUtils.Menu.HOME);
                    drawerHeader.performClick();
                }
            }
        });
    }

    /**
     * Checks the row of the menu in the listed (filtered) menus. Fragments with no menu leave the
     * previous check in place.
     */
    private void syncDrawerWithMenu() {
        final BaseFragment fragment = getCurrentBaseFragment();
        if (fragment.getMenu() != null) {
            // Recomputes the menu list with the same arguments setupDrawer used, so the index
            // lines up with the adapter's rows.
            drawerMainList.setItemChecked(DrawerUtils.getActiveMenus(this, mSpeedControl).indexOf(fragment.getMenu()), true);
        }
        ((DrawerAdapter) drawerMainList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Fills the drawer header from the current profile and installs the header click handler for
     * the build flavor. It also looks up the logout button, because that button sits inside the
     * numbers layout rather than among the bound views.
     */
    private void setupHeader() {
        final TextView headerNumber = ButterKnife.findById(drawerHeader, R.id.drawer_header_number);
        final TextView headerLabel = ButterKnife.findById(drawerHeader, R.id.drawer_header_label);
        boolean hideProfileId;
        // The header shows the contact number instead of the phone number only when the phone
        // number parses to a value in the excluded id range, here only -1. Non-numeric numbers
        // show the visible phone number.
        try {
            long number = Long.parseLong(Profile.getCurrent(this).getPhoneNumber());
            hideProfileId = number >= BuildConfig.MIN_EXCLUDED_ID && number <= BuildConfig.MAX_EXCLUDED_ID;
        } catch (NumberFormatException e) {
            hideProfileId = false;
        }

        headerNumber.setText(hideProfileId ? Profile.getCurrent(this).getContactNumber() : Profile.getCurrent(this).getVisiblePhoneNumber());
        logout = ButterKnife.findById(drawerNumbersLayout, R.id.drawer_item_logout);
        logout.setText(getString(R.string.general_logout));
        headerLabel.setText(getString(R.string.drawer_phone_label, Profile.getCurrent(this).getName()));

        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                // GHANA opens LogOutMenuFragment over the whole content through the framework
                // fragment manager, separate from the support back stack that holds the weighted
                // fragments. onBackPressed and changeUser pop it from there.
                drawerHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        transaction.add(android.R.id.content, new LogOutMenuFragment(), null);
                        transaction.addToBackStack(null);
                        transaction.commit();

                    }
                });
                break;
            default:
                // Default flavor: the header toggles between the numbers layout and the menu list,
                // so exactly one of them is visible, and the chevron points up while the numbers
                // are showing.
                drawerHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawerNumbersLayout.setVisibility(drawerNumbersLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        // Reads the visibility set on the line above, so the menu list always
                        // takes the opposite state.
                        drawerMainList.setVisibility(drawerNumbersLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        drawerChevron.setImageDrawable(drawerNumbersLayout.getVisibility() == View.VISIBLE ? getResources().getDrawable(R.drawable.chevron_up) : getResources().getDrawable(R.drawable.chevron_down));
                    }
                });
                break;
        }

    }

    private void setupDrawerListener() {
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            // slideOffset runs from 0 (closed) to 1 (open). With a 300 px drawer at 0.5, the main
            // view moves to -150 px, that is leftward, because the drawer opens from the end side.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // shift the main content along with the drawer
                mainView.setTranslationX(-1 * slideOffset * drawerView.getWidth());
                // Keeps the drawer drawn above the shifted main content while it slides.
                drawerLayout.bringChildToFront(drawerView);
                drawerLayout.requestLayout();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
            }

            // The queued fragment is applied only after the drawer has fully closed. It is then
            // cleared, so a later close without a new tap changes nothing.
            @Override
            public void onDrawerClosed(View drawerView) {
                supportInvalidateOptionsMenu();
                if (nextFragment != null) {
                    finishCurrentFragment(nextFragment);
                    nextFragment = null;
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Back is handled in this order: GHANA's logout overlay first, then an open drawer, then the
     * current fragment. BackPressEvent is posted before the fragment's ignore check, so
     * subscribers see every back press that reaches that stage. With entries on the support back
     * stack, the fragment is finished with no successor; otherwise the framework default handles
     * it, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                if (getFragmentManager().findFragmentById(android.R.id.content) != null && getFragmentManager().findFragmentById(android.R.id.content) instanceof LogOutMenuFragment) {
                    getFragmentManager().popBackStack();
                } else if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    EventBus.getDefault().post(new BackPressEvent());
                    if (!getCurrentBaseFragment().isIgnoreBackButton()) {
                        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            getCurrentBaseFragment().onFragmentFinish(null);
                        } else {
                            super.onBackPressed();
                        }
                    }
                }
                break;
            default:
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    EventBus.getDefault().post(new BackPressEvent());
                    if (!getCurrentBaseFragment().isIgnoreBackButton()) {
                        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            getCurrentBaseFragment().onFragmentFinish(null);
                        } else {
                            super.onBackPressed();
                        }
                    }
                }
                break;
        }

    }

    /**
     * After every push or pop, the drawer check follows the new top fragment and the logo shows
     * only when that fragment is not of SECOND weight. GHANA also hides the logo on the
     * transfer-to-contact and all-contacts screens.
     */
    @Override
    public void onBackStackChanged() {
        syncDrawerWithMenu();
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                if (getCurrentBaseFragment() instanceof TransferToContactFragment) {
                    fadeLogo(false);
                } else if (getCurrentBaseFragment() instanceof AllContactsFragment) {
                    fadeLogo(false);
                } else {
                    fadeLogo(getCurrentBaseFragment().getFragmentWeight() != BaseFragment.Weights.SECOND);
                }
                break;
            default:
                fadeLogo(getCurrentBaseFragment().getFragmentWeight() != BaseFragment.Weights.SECOND);
                break;
        }
    }

    /**
     * Toggles the end-side drawer; it is reached through the view binder's debounced listener.
     */
    @OnClick(R.id.hamburger)
    public void OnDrawerClick() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    /**
     * Puts the button into its loading state. performLogout clears that state when the request
     * ends, whether it succeeds or fails.
     */
    @OnClick(R.id.drawer_item_logout)
    public void OnLogoutClick() {
        logout.setLoading(true);
        performLogout();
    }

    /**
     * Success and failure are handled the same way: the local session is cleared, tracked, and
     * AuthActivity is started even when the server call fails. The isFinishing check makes a
     * second completion, for example from a 401 logout racing a button logout, do nothing once
     * finish has run.
     */
    private void performLogout() {
        Api.services.logout("", new MyCallback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                if (!isFinishing()) {
                    logout.setLoading(false);
                    PrefsUtils.logout(MainActivity.this);
                    TrackerUtils.eventLogout(MainActivity.this);
                    startActivity(new Intent(MainActivity.this, AuthActivity.class));
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    logout.setLoading(false);
                    PrefsUtils.logout(MainActivity.this);
                    TrackerUtils.eventLogout(MainActivity.this);
                    startActivity(new Intent(MainActivity.this, AuthActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Only checks the row and queues the fragment. position indexes the same getActiveMenus list
     * the adapter shows, and the actual switch waits for onDrawerClosed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawerMainList.setItemChecked(position, true);
        drawerLayout.closeDrawer(Gravity.END);
        nextFragment = DrawerUtils.getFragmentByMenu(DrawerUtils.getActiveMenus(this, mSpeedControl).get(position));
    }

    /**
     * Does nothing when the target's menu equals the current fragment's menu, unless that menu is
     * HOME or null. For example, current PLANS with target PLANS is dropped, while target HOME
     * always proceeds. Targets that are not THIRD weight are handed to the current fragment's
     * onFragmentFinish; THIRD weight targets go straight to changeFragmentByWeight.
     */
    private void finishCurrentFragment(BaseFragment fragment) {
        if (getCurrentBaseFragment() == null
                || fragment.getMenu() == null
                || fragment.getMenu() == DrawerUtils.Menu.HOME
                || getCurrentBaseFragment().getMenu() != fragment.getMenu()) {

            if (fragment.getFragmentWeight() != BaseFragment.Weights.THIRD) {
                getCurrentBaseFragment().onFragmentFinish(fragment);
            } else {
                changeFragmentByWeight(fragment);
            }
        }
    }


    /**
     * Uses the same guard as finishCurrentFragment, then dispatches by weight. Screen tracking
     * runs before the dispatch, so it is recorded even when an already-added THIRD fragment leads
     * to no change.
     */
    private void changeFragmentByWeight(BaseFragment fragment) {
        if (getCurrentBaseFragment() == null
                || fragment.getMenu() == null
                || fragment.getMenu() == DrawerUtils.Menu.HOME
                || getCurrentBaseFragment().getMenu() != fragment.getMenu()) {
            TrackerUtils.trackBaseFragmentScreen(fragment);
            switch (fragment.getFragmentWeight()) {
                case FIRST:
                    showFirstWeightFragment(fragment);
                    break;
                case SECOND:
                    // A SECOND weight fragment that is already added is not added again; instead,
                    // fragments of THIRD weight are popped via popWeightsFromBackStack.
                    if (alreadyAdded(fragment)) {
                        popWeightsFromBackStack(BaseFragment.Weights.THIRD);
                    } else {
                        showSecondWeightFragment(fragment);
                    }
                    break;
                case THIRD:
                    if (!alreadyAdded(fragment)) {
                        showThirdWeightFragment(fragment);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A finished fragment that names a successor goes through the weight dispatch, skipping the
     * guard-and-handoff step of finishCurrentFragment. One with no successor is simply popped.
     */
    @Subscribe
    public void onEvent(FragmentFinishedEvent event) {
        if (event.getNewFragment() != null) {
            changeFragmentByWeight(event.getNewFragment());
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Goes through finishCurrentFragment, so a request for the screen already shown is dropped.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(ChangeFragmentEvent event) {
        finishCurrentFragment(event.getNewFragment());
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(MoneyErrorEvent event) {
        // A money error routes to the top-up screen through the same guard.
        finishCurrentFragment(DrawerUtils.getFragmentByMenu(DrawerUtils.Menu.TOP_UP));
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(RemoveFragmentEvent event) {
        // Finishes the current fragment with no successor.
        getCurrentBaseFragment().onFragmentFinish(null);
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(SyncDrawerEvent event) {
        syncDrawerWithMenu();
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(RemoveWeightFragmentsEvent event) {
        popWeightsFromBackStack(event.getWeight());
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(BalanceChangedEvent event) {
        // Rebuilds the drawer only; unlike UpdateDrawerEvent, the menu check is not resynced.
        setupDrawer();
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(PayGoDialogEvent event) {
        // Events with isShow false are ignored.
        if (event.isShow()) showPayGoDialog();
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(DefaultPasswordDialogEvent event) {
        showDefaultPasswordDialog();
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(UpdateDrawerEvent event) {
        // The check is synced after the rebuild, so the new menu list shows the current fragment's
        // row.
        setupDrawer();
        syncDrawerWithMenu();
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(ErrorEvent event) {
        // A first 401 logs out. Any other error, including a repeat 401, is matched by error id:
        // an offer refused for lack of balance opens the top-up dialog, and anything else shows
        // the event message as an error toast.
        if (event.getStatusCode() == 401 && !unauthorizedOnce) {
            unauthorizedOnce = true;
            performLogout();
        } else {
            if (event.getErrorCode().getErrorId() == ErrorCodes.OFFER_NOT_ENOUGH_BALANCE.getErrorId()) {
                showTopupDialog();
            } else {
                Toaster.showError(MainActivity.this, event.getMessage());
            }
        }
    }

    /**
     * Reuses the confirm card layout. Cancel only dismisses; confirm dismisses and requests TOP_UP
     * through finishCurrentFragment. FLAG_ALLOW_LOCK_WHILE_SCREEN_ON lets the lock screen activate
     * while the dialog is visible.
     */
    private void showTopupDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_card_confirm);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        TextView label = dialog.findViewById(R.id.dialog_card_title);
        label.setText(getString(R.string.topup_error_money_dialog_title));
        TextView text = dialog.findViewById(R.id.dialog_card_text);
        text.setText(getString(R.string.topup_error_money_dialog_text));
        Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button dialogConfirm = dialog.findViewById(R.id.dialog_confirm);
        dialogConfirm.setText(getString(R.string.topup_error_money_dialog_button));
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishCurrentFragment(DrawerUtils.getFragmentByMenu(DrawerUtils.Menu.TOP_UP));
            }
        });
        dialog.show();
    }

    /**
     * Not cancelable, so back and outside touches leave it open and only its two buttons close it.
     * The title text is set but hidden. Confirm requests PLANS before dismissing.
     */
    private void showPayGoDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_card_confirm);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        dialog.setCancelable(false);
        TextView label = dialog.findViewById(R.id.dialog_card_title);
        label.setText(getString(R.string.paygo_dialog_title));
        label.setVisibility(View.GONE);
        TextView text = dialog.findViewById(R.id.dialog_card_text);
        text.setText(getString(R.string.paygo_dialog_description));
        Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
        String cancelText = getString(R.string.paygo_dialog_cancel);
        String confirmText = getString(R.string.paygo_dialog_ok);
        dialogCancel.setText(cancelText);
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button dialogConfirm = dialog.findViewById(R.id.dialog_confirm);
        dialogConfirm.setText(confirmText);
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentFragment(DrawerUtils.getFragmentByMenu(DrawerUtils.Menu.PLANS));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Proceed dismisses the dialog and requests the invite-friends screen through
     * finishCurrentFragment; cancel only dismisses.
     */
    private void showInviteFriendsDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        final InviteFriendsDialogView view = new InviteFriendsDialogView(this);
        alertDialogBuilder.setView(view);
        final AlertDialog dialog = alertDialogBuilder.create();
        view.setOnProceedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishCurrentFragment(DrawerUtils.getFragmentByMenu(DrawerUtils.Menu.INVITE_YOUR_FRIENDS));
            }
        });

        view.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showDefaultPasswordDialog() {
        // Shown through the support fragment manager, tagged with the change-password text.
        new SimpleDialogFragment().show(getSupportFragmentManager(), getString(R.string.home_popup_change_password));
    }

    @OnClick(R.id.close_button)
    void closeButton() {
        onBackPressed();
    }

    /**
     * Performs the same switch as a tap in the number list, except that GHANA leaves the list
     * check alone. Whether or not the profile changed, a LogOutMenuFragment on top of the content
     * is popped, so that overlay closes even when the chosen profile was already current.
     */
    public void changeUser(int position) {
        final Profile newProfile = (Profile) drawerNumberList.getAdapter().getItem(position);
        if (!Profile.getCurrent(this).equals(newProfile)) {
            TrackerUtils.eventSwitchNumber(this);
            switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
                case GHANA:
                    break;
                default:
                    drawerNumberList.setItemChecked(position, true);
                    break;
            }
            Profile.setCurrent(this, newProfile);
            drawerLayout.closeDrawer(Gravity.END);
            nextFragment = DrawerUtils.getFragmentByMenu(DrawerUtils.Menu.HOME);
            drawerHeader.performClick();
        }
        if (getFragmentManager().findFragmentById(android.R.id.content) != null && getFragmentManager().findFragmentById(android.R.id.content) instanceof LogOutMenuFragment) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Exposes the base activity's current fragment.
     */
    public BaseFragment getCurrentFragment() {
        return getCurrentBaseFragment();
    }
}
