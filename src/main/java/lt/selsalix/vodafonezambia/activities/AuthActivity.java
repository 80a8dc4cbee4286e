/*
 * Drives the phone-number sign-in screen and its logo animation, and hands off to MainActivity
 * once the user is signed in. After the first layout pass, it places the logo and form off their
 * final positions. If a stored access token and current profile exist, it checks them with a
 * profile request and animates straight to the main screen on success. Otherwise it slides the
 * form in. A login tap authorizes the number and code, saves one Profile per returned number, then
 * runs the same logo animation chain, which ends in loadMainActivity. Separately, a sticky
 * CheckForUpdates event makes a background subscriber compare the installed version with the store
 * page, which can lead to an update dialog.
 */
package lt.selsalix.vodafonezambia.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.Html;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import lt.selsalix.vodafonezambia.BaseEventActivity;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.GCM.RegistrationIntentService;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.event.CheckForUpdates;
import lt.selsalix.vodafonezambia.event.ErrorEvent;
import lt.selsalix.vodafonezambia.event.NewVersionAvailable;
import lt.selsalix.vodafonezambia.models.AuthResponseBody;
import lt.selsalix.vodafonezambia.models.AuthorizationBody;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.Profile;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.CodesUtils;
import lt.selsalix.vodafonezambia.utils.CustomAnimationUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.LanguageUtils;
import lt.selsalix.vodafonezambia.utils.Logger;
import lt.selsalix.vodafonezambia.utils.PrefsUtils;
import lt.selsalix.vodafonezambia.utils.Toaster;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.utils.ValidationUtils;
import lt.selsalix.vodafonezambia.views.LoadingButton;
import lt.selsalix.vodafonezambia.views.MyEditText;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The bound view fields are filled through the layout id from getLayoutId and are used directly in
 * onCreate. They must therefore be bound before super.onCreate returns.
 */
public class AuthActivity extends BaseEventActivity {

    @Bind(R.id.auth_logo)
    protected View logo;
    @Bind(R.id.auth_logo_light)
    protected View logoLight;
    @Bind(R.id.auth_logo_container)
    protected View logoContainer;
    @Bind(R.id.auth_login)
    protected LoadingButton login;
    @Bind(R.id.auth_title)
    protected TextView title;
    @Bind(R.id.auth_description)
    protected TextView description;
    @Bind(R.id.auth_resend_1)
    protected TextView resend;
    @Bind(R.id.auth_layout_container)
    protected View layoutContainer;
    @Bind(R.id.auth_code_edit)
    protected MyEditText codeEdit;
    @Bind(R.id.auth_phone_edit)
    protected MyEditText phoneEdit;
    @Bind(R.id.auth_country_spinner)
    protected Spinner spinner;
    @Bind(R.id.auth_country_spinner_divider)
    protected View divider;
    @Bind(R.id.auth_language_spinner)
    protected Spinner languageSpinner;

    private static final int DELAY = 2000;
    /**
     * Intent extra key under which loadMainActivity passes manualLogin to MainActivity.
     */
    public static final String MANUAL_LOGIN = "manual_login";

    private ArrayAdapter<String> adapter;

    /**
     * Cubic Bezier easing with control points (1,0) and (0.6,0.1): it stays slow for most of the
     * run and speeds up near the end. It is shared by the logo and light corner animations so that
     * both move in step.
     */
    private Interpolator logoInterpolator = PathInterpolatorCompat.create(1f, 0f, 0.6f, 0.1f);

    /**
     * Only OnLoginClick sets this to true, so a start through a stored token reaches MainActivity
     * with false.
     */
    private boolean manualLogin = false;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // The build flavor name is upper-cased to match a Flavors constant. Only UGANDA changes
        // the phone field's input type here.
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case UGANDA:
                phoneEdit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                break;

            default:
                break;
        }

        // The code field accepts digits; the masking set below hides what is typed.
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        // by default we have to hide code
        codeEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // GHANA builds use the app's own spinner item layout, and other flavors use the platform's
        // single-line list item. Both list the same area codes from CodesUtils.
        adapter = new ArrayAdapter<String>(this, Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase()).equals(Flavors.GHANA) ? R.layout.item_spinner : android.R.layout.simple_list_item_1, CodesUtils.getAreaCodes());
        spinner.setAdapter(adapter);
        // The preselected entry is the one whose text equals the country_code string resource.
        spinner.setSelection(adapter.getPosition(getString(R.string.country_code)));

        showHidePhoneCountrySpinner();

        BasicUtils.buttonClickOnDone(codeEdit, login);

        refreshViews();

        // The callback re-runs refreshViews, so all screen texts are read from resources again
        // after a language change from this spinner.
        LanguageUtils.setupSpinner(this, languageSpinner, new Runnable() {
            @Override
            public void run() {
                refreshViews();
            }
        });

        // Pivots and translations depend on measured widths, heights and the container's top.
        // These are only known after layout, so the setup waits for the first global layout.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once so that later layouts do not reset the
                // positions or start a second animation run.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                setInitialTranslations();

                // Auto sign-in is tried only when both a stored access token and a current Profile
                // exist; if either is null, the login form is shown.
                if (PrefsUtils.getAccessToken(AuthActivity.this) != null && Profile.getCurrent(AuthActivity.this) != null) {

                    // The logo stays invisible while the profile request is pending and is made
                    // visible again in both callbacks.
                    logo.setAlpha(0);
                    // A successful profile fetch is taken as proof that the stored session still
                    // works.
                    Api.services.profile(new MyCallback<BaseModel<Profile>>() {
                        @Override
                        public void success(BaseModel<Profile> profileBaseModel, Response response) {
                            // The response can arrive after the activity has begun finishing; the
                            // checks here keep the animations off a closing screen.
                            if (!isFinishing()) {
                                if (logo != null) logo.setAlpha(1);
                                animateLogoLeft(true);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (!isFinishing()) {
                                if (logo != null) logo.setAlpha(1);
                                // If the session check fails, the user falls back to the normal
                                // login form.
                                startAuthAnimations();
                            }
                        }
                    });
                } else {
                    startAuthAnimations();
                }
            }
        });

        // Posted as sticky so the update check still runs for a subscriber that registers after
        // this point. The handler removes the event once it has finished.
        EventBus.getDefault().postSticky(new CheckForUpdates());
    }

    private void showHidePhoneCountrySpinner() {

        // The country spinner and its divider are always shown. GHANA builds keep the phone
        // field's gravity from the layout, and every other flavor aligns it to the start.
        spinner.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);

        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                break;

            default:
                phoneEdit.setGravity(Gravity.START);
                break;
        }
    }

    /**
     * Joins the selected area code without '+' to the typed digits. For example, "+260" and
     * "971234567" give "260971234567". No other cleanup is done, so spaces or a leading zero typed
     * by the user are kept.
     */
    private String buildAppropriatePhoneNumber() {
        return spinner.getSelectedItem().toString().replace("+", "") + phoneEdit.getText().toString();
    }

    /**
     * Every user-visible text is set from resources here rather than only in the layout, so
     * calling it again applies the current language.
     */
    private void refreshViews() {
        title.setText(getString(R.string.auth_login));
        description.setText(Html.fromHtml(getString(R.string.auth_phone_description_1)));
        phoneEdit.setHint(getString(R.string.auth_phone_hint));
        codeEdit.setHint(getString(R.string.auth_code_hint));
        resend.setText(getString(R.string.auth_code_description_2));
        login.setText(getString(R.string.auth_login_button));
    }

    public void startAuthAnimations() {
        // Gives the logo one second in its starting position before the form slides up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateContainerUp();
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        TrackerUtils.trackActivityScreen(this, TrackerUtils.AUTH_ACTIVITY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth;
    }

    @OnClick(R.id.auth_resend_layout)
    public void OnResendClick() {
        // The code is resent only when the phone field is not empty. Otherwise the given error
        // message is shown through ValidationUtils.
        if (ValidationUtils.checkNotEmpty(R.string.error_enter_vodafone_number, this, phoneEdit.getText().toString())) {
            // The same number format as login is used, so the resent code matches what
            // OnLoginClick will submit.
            Api.services.sendCode(buildAppropriatePhoneNumber(), "", new MyCallback<BaseModel>() {
                @Override
                public void success(BaseModel baseModel, Response response) {
                    Toaster.showInfo(AuthActivity.this, R.string.auth_sms_resent);

                    TrackerUtils.eventResendCode(AuthActivity.this);
                }
            });
        }
    }

    @OnClick(R.id.auth_login)
    public void OnLoginClick() {
        // Set before validation, so even a login attempt that fails or is rejected marks the
        // session as manual.
        manualLogin = true;
        codeEdit.clearFocus();

        hideKeyboard();

        // Both phone and code must be non-empty before any request is made.
        if (ValidationUtils.checkNotEmpty(this, phoneEdit.getText().toString(), codeEdit.getText().toString())) {

            AuthorizationBody body = new AuthorizationBody(buildAppropriatePhoneNumber(), codeEdit.getText().toString());
            // The login button is passed to the callback, and on success this code clears its
            // loading state itself.
            Api.services.authorize(body, new MyCallback<BaseModel<AuthResponseBody>>(login) {
                @Override
                public void success(BaseModel<AuthResponseBody> responseBody, Response response) {
                    if (!isFinishing()) {

                        login.setLoading(false);

                        // The test-account flag is stored before profiles are saved, so it is in
                        // place by the time MainActivity starts.
                        PrefsUtils.setTestAccount(AuthActivity.this, responseBody.getData().isTestAccount());

                        // Each returned number becomes its own Profile that shares the single
                        // access token. For example, two numbers give two profiles, and the first
                        // one becomes current. With an empty list no profile is made current, but
                        // the screen still moves on.
                        for (int i = 0; i < responseBody.getData().getMsisdns().size(); i++) {

                            Profile newProfile = new Profile();
                            newProfile.setToken(responseBody.getData().getAccessToken());
                            Logger.e(this, responseBody.getData().getMsisdns().get(i));
                            newProfile.setPhoneNumber(responseBody.getData().getMsisdns().get(i));
                            Profile.updateOrInsert(newProfile);

                            // set first phone as current
                            if (i == 0) {
                                Profile.setCurrent(AuthActivity.this, newProfile);
                            }
                        }

                        // The login event is tracked before the exit animation starts. GCM
                        // registration is started while the animation runs.
                        TrackerUtils.eventLogin(AuthActivity.this);
                        animateContainerDown();
                        // Starts RegistrationIntentService; MainActivity is started separately,
                        // when the animation chain ends.
                        registerGcm();
                    }
                }
            });
        }
    }

    private void showRemindPasswordDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_forgot_email);
        dialog.setCancelable(true);

        final EditText dialogEdit = dialog.findViewById(R.id.dialog_edit);
        dialogEdit.setText(R.string.country_code);

        Button dialogCancel = dialog.findViewById(R.id.dialog_cancel);
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button dialogConfirm = dialog.findViewById(R.id.dialog_confirm);
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dialogEdit.getText().toString().isEmpty()) {
                    String number = dialogEdit.getText().toString();

                    // the number is sent without the leading +
                    if (number.startsWith("+")) {
                        number = number.substring(1);
                    }

                    Api.services.remindPassword(number, "", new MyCallback<BaseModel>() {
                        @Override
                        public void success(final BaseModel baseModel, Response response) {
                            super.success(baseModel, response);

                            dialog.dismiss();
                            Toaster.showInfo(AuthActivity.this, R.string.password_reset_success);
                        }
                    });
                }
            }
        });

        dialog.show();
    }

    /**
     * Without a focused view there is no window token to close the keyboard from, so nothing is
     * done.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Scales the logo and its light up, sets the light's pivot point near its bottom
     * and moves the logo and the form container vertically to their starting positions.
     */

    private void setInitialTranslations() {
        // The light's pivot is placed at 97% of its height. For a 200 px tall light this is 194
        // px, so scaling and the later rotation turn it around a point near its bottom.
        logoLight.setPivotX(logoLight.getWidth() * 0.5f);
        logoLight.setPivotY(logoLight.getHeight() * 0.97f);

        logo.setScaleX(2f);
        logo.setScaleY(2f);

        // Both images start at twice their final scale, and the light keeps its extra horizontal
        // factor. The corner animation later brings them back to scale 1 and LOGO_ROMBUS_SCALE_X.
        logoLight.setScaleX(2 * CustomAnimationUtils.LOGO_ROMBUS_SCALE_X);
        logoLight.setScaleY(2f);
        logoLight.setAlpha(0);

        float screenHeight = CustomAnimationUtils.getAmountOfScreen(rootView, 1.0f, true);
        // The light is moved up by a full screen height plus 3% of its own height, then down by
        // the container's top and the logo's height. For example, a 200 px light, a screen value
        // of 1920, a top of 800 and a 300 px logo give -6 - 1920 + 800 + 300 = -826.
        logoLight.setTranslationY(-(logoLight.getHeight() * 0.03f) - screenHeight + layoutContainer.getTop() + logo.getHeight());

        // The logo is shifted by only half its own height, unlike the light, which uses the full
        // logo height.
        logo.setTranslationY(-screenHeight + layoutContainer.getTop() + logo.getHeight() / 2);
        // The form starts pushed down by twice the screen amount, so animateContainerUp can slide
        // it to translationY 0.
        layoutContainer.setTranslationY(CustomAnimationUtils.getAmountOfScreen(this, 2, true));
    }

    /**
     * Both paths shift the logo and light left by the same screen fraction and then run
     * animateLogoRotationAndCorner. The path for an already signed-in user jumps there at once,
     * while a manual login slides there over 500 ms.
     */
    private void animateLogoLeft(boolean alreadyLoggedIn) {

        if (alreadyLoggedIn) {
            logo.setTranslationX(-1 * CustomAnimationUtils.getAmountOfScreen(this, 0.3F, false));
            logoLight.setTranslationX(-1 * CustomAnimationUtils.getAmountOfScreen(this, 0.3F, false));
            animateLogoRotationAndCorner();
        } else {
            // translationXBy adds to the current offset, so calling this twice would shift the
            // images twice as far.
            logoLight.animate()
                    .translationXBy(-1 * CustomAnimationUtils.getAmountOfScreen(this, 0.3f, false))
                    .setDuration(500).start();

            // Only the logo animation continues the chain when it ends. The light uses the same
            // 500 ms duration, so both finish together.
            logo.animate()
                    .translationXBy(-1 * CustomAnimationUtils.getAmountOfScreen(AuthActivity.this, 0.3f, false))
                    .setDuration(500)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            animateLogoRotationAndCorner();
                        }
                    }).start();
        }
    }

    private void animateContainerUp() {
        // Runs one second after being scheduled, by which time the activity may already be
        // finishing.
        if (!isFinishing()) {
            layoutContainer.setVisibility(View.VISIBLE);
            // Focus goes to the phone field so that the user can type as soon as the form appears.
            phoneEdit.requestFocus();
            layoutContainer.animate().translationY(0).setDuration(500).start();
        }
    }

    /**
     * The form slides down at the same time as the logo starts its move left.
     */
    private void animateContainerDown() {
        animateLogoLeft(false);
        CustomAnimationUtils.animateDown(this, layoutContainer, 0, null);
    }

    /**
     * Chain: fade the light in over 250 ms, then move both images to the corner and back to their
     * normal scale over 1500 ms, and when the light's animation ends, open MainActivity. Each
     * stage checks isFinishing, because the activity can close between stages.
     */
    private void animateLogoRotationAndCorner() {
        if (!isFinishing()) {
            // Starting at 90 degrees and adding 270 more leaves the light at 360 degrees, a full
            // turn.
            logoLight.setRotation(90f);
            logoLight.animate()
                    .alpha(1f)
                    .setDuration(250)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                // The corner target is read only after the fade, from the root
                                // view's current size.
                                float positionY = CustomAnimationUtils.getVodafoneLogoCornerTranslation(rootView, true);
                                float positionX = CustomAnimationUtils.getVodafoneLogoCornerTranslation(rootView, false);

                                logo.animate()
                                        .translationX(positionX)
                                        .translationY(positionY)
                                        .scaleX(1f)
                                        .scaleY(1f)
                                        .setDuration(1500)
                                        .setInterpolator(logoInterpolator).start();

                                // Only the light's end action opens the next screen. The logo uses
                                // the same duration and interpolator, so both arrive together.
                                logoLight.animate()
                                        .rotationBy(270f).translationX(positionX).translationY(positionY).scaleX(CustomAnimationUtils.LOGO_ROMBUS_SCALE_X).scaleY(1f)
                                        .setDuration(1500)
                                        .setInterpolator(logoInterpolator)
                                        .withEndAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadMainActivity();
                                            }
                                        }).start();
                            }
                        }
                    }).start();
        }
    }

    /**
     * Runs on a background thread because it fetches a web page. It is sticky, so it still
     * receives the event posted in onCreate if this subscriber is registered later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onEvent(CheckForUpdates event) {
        try {
            // The store page's version text is compared as a plain string. If the page has no
            // matching element, first() returns null and the call that follows throws. That error
            // lands in the catch below, and no dialog appears.
            String curVersion = getPackageManager().getPackageInfo(BuildConfig.APPLICATION_ID, 0).versionName;
            // The system property "selfcare.storePage" points the check at another store page.
            String newVersion = Jsoup.connect(System.getProperty("selfcare.storePage", "https://play.google.com/store/apps/details?id=") + getPackageName() + "&hl=en")
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()
                    .select("div[itemprop=softwareVersion]")
                    .first()
                    .ownText();

            // Any text difference, ignoring case, counts as a new version, including a store
            // version lower than the installed one.
            if (!curVersion.equalsIgnoreCase(newVersion)) {
                EventBus.getDefault().postSticky(new NewVersionAvailable(newVersion));
            }
        } catch (Exception e) {
            Logger.e(this, e);
            e.printStackTrace();
        }

        // Runs whether the check succeeded or failed, so the same sticky event does not start a
        // second check.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Runs on the main thread because it builds and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewVersionAvailable event) {

        // No dialog when the reported version equals BuildConfig.VERSION_NAME.
        if (!event.getNewVersion().equals(BuildConfig.VERSION_NAME)) {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();

            dialog.setTitle(getString(R.string.update_title));
            dialog.setMessage(getString(R.string.update_message, getString(R.string.app_name), event.getNewVersion()));
            // The dialog cannot be closed with back or an outside tap; the user must choose one of
            // the two buttons.
            dialog.setCancelable(false);
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.update_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

//                    in case google play app was installed
                    String appPackageName = BuildConfig.APPLICATION_ID;
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.update_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            // The dialog's buttons exist only once it is shown, so their colors are set in the
            // show listener rather than before show().
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(AuthActivity.this, R.color.colorBrand));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(AuthActivity.this, R.color.colorBrand));
                }
            });
            dialog.show();
        }
    }

    /**
     * Starts MainActivity with the login flag and then finishes this activity, so back does not
     * return to the login screen.
     */
    private void loadMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MANUAL_LOGIN, manualLogin);
        startActivity(intent);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    private void registerGcm() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

    /**
     * Uses EventBus's default thread mode, so the toast is shown on whichever thread posted the
     * error.
     */
    @Subscribe
    public void onEvent(ErrorEvent event) {
        Toaster.showError(this, event.getMessage());
    }
}
