/*
 * Base screen for the app: it applies the stored UI language before inflating the subclass layout,
 * and hosts fragments in two containers using a weight-based back-stack scheme. The three show
 * methods differ in container and back-stack handling, and each one trims the back stack through
 * popWeightsFromBackStack, comparing each entry's BaseFragment weight against a threshold.
 * getCurrentBaseFragment finds the top screen by back-stack entry name, which works because every
 * entry is named with the same class-name tag used when adding. A non-cancelable network-error
 * dialog can start a support email, which asks for location permission and waits briefly for a fix
 * before composing the message.
 */
package lt.selsalix.vodafonezambia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import butterknife.ButterKnife;

import com.google.android.gms.location.LocationRequest;
import com.patloew.rxlocation.RxLocation;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import lt.selsalix.vodafonezambia.utils.PrefsUtils;
import lt.selsalix.vodafonezambia.utils.TimeUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Layout inflated in onCreate with no parent and given the time-dependent background before it
     * becomes the content view.
     */
    protected View rootView;
    /**
     * High-accuracy updates every 5000 ms; the same request object is reused for every location
     * lookup.
     */
    private final LocationRequest mLocationRequest = LocationRequest.create()
                                                                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                                                                    .setInterval(5000);

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First launch has no stored language, so the default from LanguageConfig is saved before
        // it is read back.
        if (PrefsUtils.getCurrentLanguage(this) == null) {
            PrefsUtils.setCurrentLanguage(this, LanguageConfig.defaultLocale);
        }

        String language = PrefsUtils.getCurrentLanguage(this);
        Configuration config = getResources().getConfiguration();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        config.locale = locale;
        // The locale must be applied before inflation and before setupFormats, so that layouts,
        // strings and date formats resolve in the chosen language.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // The shared date formats are built from Locale.getDefault and string resources, so they
        // are rebuilt after the locale change above.
        VodafoneApp.getInstance().setupFormats();
        rootView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        rootView.setBackground(TimeUtils.getAppBackground(this));
        setContentView(rootView);

        // Binding happens after setContentView so the views exist; onDestroy unbinds them.
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutId();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button closes the screen as a cancel; the item is still passed to the
                // superclass.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override protected void attachBaseContext(Context base) {
        // Wrapping the base context lets the font library apply the default font configured in the
        // application to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    protected String getFragmentTag(Fragment fragment) {
        // The tag doubles as the back-stack entry name, which popWeightsFromBackStack and
        // getCurrentBaseFragment depend on.
        return fragment.getClass().getCanonicalName();
    }

    /**
     * Pops from the top while the top entry's weight position is at least that of weightToPop.
     * Example with entries SECOND, THIRD, THIRD and weightToPop THIRD: both THIRD entries are
     * popped and the loop stops at SECOND, since 1 < 2. With weightToPop SECOND, all three go and
     * the index drops below zero.
     */
    protected void popWeightsFromBackStack(BaseFragment.Weights weightToPop) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            // popBackStack is asynchronous, so the entry count does not shrink during the loop;
            // the index is tracked by hand instead.
            int lastIndex = fm.getBackStackEntryCount() - 1;
            BaseFragment lastEntry = (BaseFragment) fm.findFragmentByTag(fm.getBackStackEntryAt(lastIndex).getName());

            while (lastEntry.getFragmentWeight().getPositionInBackStack() >= weightToPop.getPositionInBackStack()) {
                fm.popBackStack();
                lastIndex -= 1;
                if (lastIndex < 0) return;
                lastEntry = (BaseFragment) fm.findFragmentByTag(fm.getBackStackEntryAt(lastIndex).getName());
            }
        }
    }

    /**
     * Matches by class-name tag, so any added fragment of the same class counts as already added.
     */
    protected boolean alreadyAdded(Fragment fragment) {
        if (getSupportFragmentManager().getFragments() != null) {
            for (Fragment frag : getSupportFragmentManager().getFragments()) {
                if (frag != null && getFragmentTag(fragment).equals(frag.getTag())) return true;
            }
        }
        return false;
    }

    /**
     * Usage: replace fragment, pop supporting fragments
     */
    protected void showFirstWeightFragment(BaseFragment newFragment) {
        // A non-empty back stack is popped first. The fragment then replaces the container without
        // adding a back-stack entry.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            // Every weight position is at least FIRST's 0, so this pops every entry on the stack.
            popWeightsFromBackStack(BaseFragment.Weights.FIRST);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The four values are enter, exit, pop-enter and pop-exit animations, in that order.
        ft.setCustomAnimations(newFragment.replacementAnimations[0], newFragment.replacementAnimations[1],
                newFragment.replacementAnimations[2], newFragment.replacementAnimations[3]);
        ft.replace(R.id.fragment_container, newFragment, getFragmentTag(newFragment));
        ft.commit();
    }

    /**
     * Usage: add to backstack, replace fragment, pop supporting fragments
     */
    protected void showSecondWeightFragment(BaseFragment newFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(newFragment.replacementAnimations[0], newFragment.replacementAnimations[1],
                newFragment.replacementAnimations[2], newFragment.replacementAnimations[3]);

        if (fm.getBackStackEntryCount() == 0) {
            ft.addToBackStack(getFragmentTag(newFragment));
        } else {
            // Removes SECOND and THIRD entries from the top, so the new screen sits directly above
            // any FIRST-weight entries. The pops are queued before this commit, so they run first.
            popWeightsFromBackStack(BaseFragment.Weights.SECOND);
            ft.addToBackStack(getFragmentTag(newFragment));
        }

        ft.replace(R.id.fragment_container, newFragment, getFragmentTag(newFragment));
        ft.commit();
    }

    /**
     * Usage: add to backstack, replace fragment, pop supporting fragments
     */
    protected void showThirdWeightFragment(BaseFragment newFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(newFragment.replacementAnimations[0], newFragment.replacementAnimations[1],
                newFragment.replacementAnimations[2], newFragment.replacementAnimations[3]);
        // Third-weight screens go into the secondary container, unlike the other two weights.
        ft.replace(R.id.fragment_container_secondary, newFragment, getFragmentTag(newFragment));
        BaseFragment.Weights currentFragWeight = getCurrentBaseFragment().getFragmentWeight();
        // A root third fragment first clears existing THIRD entries; others stack on top of them.
        if (newFragment.isRootThirdFragment()) {
            popWeightsFromBackStack(BaseFragment.Weights.THIRD);
            ft.addToBackStack(getFragmentTag(newFragment));
        } else {
            ft.addToBackStack(getFragmentTag(newFragment));
        }
        ft.commit();
    }

    protected BaseFragment getCurrentBaseFragment() {
        BaseFragment fragment;
        FragmentManager fm = getSupportFragmentManager();
        // With an empty back stack, the screen shown is whatever occupies the main container.
        // Otherwise it is the fragment tagged with the top entry's name, which may be in the
        // secondary container.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            fragment = (BaseFragment) fm.findFragmentById(R.id.fragment_container);
        } else {
            String tag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        }
        return fragment;
    }

    protected void showNetworkError() {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_network_error);
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);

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
                // The dialog is dismissed straight after, while the permission and location flow
                // keeps running asynchronously.
                sendEmail();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void sendEmail() {
        Consumer<Boolean> locationRequestConsumer = new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean isLocationGranted)
                    throws Exception {
                if (isLocationGranted) {
                    requestLocation();
                } else {
                    // send email anyway, but without location data
                    doSendEmail(null);
                }
            }
        };
        // The permission library emits whether fine location was granted; a refusal still leads to
        // an email.
        new RxPermissions(this).request(android.Manifest.permission.ACCESS_FINE_LOCATION)
                               .subscribe(locationRequestConsumer);
    }

    private Consumer<? super Location> onLocationReceived() {
        return new Consumer<Location>() {
            @Override
            public void accept(@NonNull Location location) throws Exception {
                // A placeholder provider name marks the default emitted when no real fix arrived
                // in time.
                if (location.getProvider().equalsIgnoreCase("fake_location")) {
                    // send email anyway, but without location data
                    doSendEmail(null);
                } else {
                    doSendEmail(location);
                }
            }
        };
    }

    private void requestLocation() {
        RxLocation rxLocation = new RxLocation(this);

        // Waits at most 5 seconds for updates and keeps only the first fix. If none arrives,
        // defaultIfEmpty emits the placeholder, so the email is always sent.
        rxLocation.location()
                  .updates(mLocationRequest)
                  .take(5, TimeUnit.SECONDS)
                  .take(1)
                  .defaultIfEmpty(new Location("fake_location"))
                  .subscribe(onLocationReceived());
    }

    private void doSendEmail(@Nullable Location location) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("text/plain");
        String email = getString(R.string.general_supportEmail);
        String msisdn = PrefsUtils.getCurrentMsisdn(this);

        StringBuilder textBuilder = new StringBuilder();
        // The footer starts after blank lines, e.g. "\n\n--------\nmsisdn: N\nlatitude:
        // A\nlongitude: B", omitting any line whose value is missing.
        textBuilder.append("\n\n--------");
        if (msisdn != null) {
            textBuilder.append("\nmsisdn: ").append(msisdn);
        }

        if (location != null) {
            textBuilder.append("\nlatitude: ").append(location.getLatitude());
            textBuilder.append("\nlongitude: ").append(location.getLongitude());
        }

        intent.putExtra(Intent.EXTRA_TEXT, textBuilder.toString());
        // The recipient and subject come from string resources and are placed in a mailto URI for
        // the send-to intent.
        intent.setData(Uri.parse("mailto:" + email + "?subject=" + getString(R.string.general_supportEmailSubject)));
        startActivity(intent);
    }
}
