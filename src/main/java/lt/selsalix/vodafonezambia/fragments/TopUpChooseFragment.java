/*
 * Shows a top-up method chooser: a title, rows for code, card and mobile money, and a cancel
 * button. Each row is wired in bindView to open the next fragment, and cancel closes this one. The
 * build flavor, read from BuildConfig.FLAVOR, decides which fragment the card row opens and how
 * the views slide in on resume. It also decides how they slide out when onFragmentFinish is
 * called. The slide-out ends by posting a FragmentFinishedEvent on the default EventBus that
 * carries the fragment to show next, so the handover waits for the title's animation to end.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.event.FragmentFinishedEvent;
import lt.selsalix.vodafonezambia.models.PaymentMethod;
import lt.selsalix.vodafonezambia.utils.CustomAnimationUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;

import org.greenrobot.eventbus.EventBus;

public class TopUpChooseFragment extends BaseFragment {

    /**
     * These fields are protected rather than private so the binder in the same package can assign
     * them directly.
     */
    @Bind(R.id.topup_choose_method_title)
    protected View title;

    @Bind(R.id.topup_code_label)
    protected TextView codeLabel;

    @Bind(R.id.topup_card_label)
    protected TextView cardLabel;

    @Bind(R.id.topup_code_method)
    protected View codeMethod;

    @Bind(R.id.topup_card_method)
    protected View cardMethod;

    @Bind(R.id.topup_mobile_money_method)
    protected View mobileMoneyMethod;

    @Bind(R.id.topup_choose_method_cancel)
    protected TextView cancel;

    /**
     * Fills the two labels and attaches one click listener per row. Each row click hands a newly
     * built fragment to changeFragment, and cancel calls removeFragment. It dereferences every
     * bound field, so it may only run after the views have been bound.
     */
    private void bindView() {


        // Html.fromHtml turns any HTML markup in the string resource into styled text instead of
        // showing the raw tags.
        cardLabel.setText(Html.fromHtml(getString(R.string.topup_using_card)));
        codeLabel.setText(Html.fromHtml(getString(R.string.topup_using_code)));
        codeMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new fragment instance is built on every click; none is cached in this class.
                BaseFragment fragment = new TopUpCodeFragment();
                changeFragment(fragment);
            }
        });
        cardMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAppropriateCardFragment();
            }
        });
        mobileMoneyMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new PaymentFragment());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment();
            }
        });
    }

    /**
     * The flavor name is upper-cased to match an enum constant; Flavors.valueOf throws
     * IllegalArgumentException if no constant matches. For GHANA the card row opens a
     * PaymentFragment preset to PaymentMethod.card_zenith. CAMEROON and any other flavor fall
     * through to the default and open TopUpCardAmountFragment.
     */
    private void loadAppropriateCardFragment() {
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA: {
                PaymentFragment paymentFragment = new PaymentFragment();
                paymentFragment.setPaymentMethod(PaymentMethod.card_zenith);
                changeFragment(paymentFragment);
                break;
            }
            case CAMEROON:
            default:
                changeFragment(new TopUpCardAmountFragment());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindView must come after super.onCreateView, because it dereferences the bound view
        // fields.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        bindView();
        cardMethod.setVisibility(View.VISIBLE);
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
            case CAMEROON:
                cardMethod.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return rootView;
    }

    @Override
    public BaseFragment.Weights getFragmentWeight() {
        return BaseFragment.Weights.THIRD;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topup_choose;
    }

    /**
     * Sets the inherited isRootThirdFragment flag at construction, before any lifecycle callback
     * can read it.
     */
    public TopUpChooseFragment() {
        isRootThirdFragment = true;
    }

    @Override
    public void onResume() {
        // The slide-in runs on every resume, not only the first, because animateUp always starts
        // by pushing the views offscreen again.
        super.onResume();
        animateUp();
    }

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_TOPUP_CHOOSE;
    }

    /**
     * Moves the views down by the offset from CustomAnimationUtils.getAmountOfScreen, then
     * animates each back to translationY 0 over 500 ms with staggered start delays. In the default
     * branch the title, code row, card row and cancel start at 0, 200, 400 and 600 ms, so the last
     * settles at 1100 ms. In the GHANA branch cancel starts at 0 and the title and three rows
     * follow at 200 to 800 ms, so the last settles at 1300 ms.
     */
    private void animateUp() {
        float pixelsOffscreen = CustomAnimationUtils.getAmountOfScreen(getActivity(), 1f, true);
        title.setTranslationY(pixelsOffscreen);
        codeMethod.setTranslationY(pixelsOffscreen);
        cardMethod.setTranslationY(pixelsOffscreen);
        // The mobile-money row is pushed offscreen only for GHANA, the only branch below that
        // animates it back to 0.
        if (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase()).equals(Flavors.GHANA)) mobileMoneyMethod.setTranslationY(pixelsOffscreen);
        cancel.setTranslationY(pixelsOffscreen);

        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case CAMEROON:
            default:
                title.animate().translationY(0).setDuration(500).setStartDelay(0).start();
                codeMethod.animate().translationY(0).setDuration(500).setStartDelay(200).start();
                cardMethod.animate().translationY(0).setDuration(500).setStartDelay(400).start();
                cancel.animate().translationY(0).setDuration(500).setStartDelay(600).start();
                break;
            case GHANA:
                title.animate().translationY(0).setDuration(500).setStartDelay(200).start();
                codeMethod.animate().translationY(0).setDuration(500).setStartDelay(400).start();
                cardMethod.animate().translationY(0).setDuration(500).setStartDelay(600).start();
                mobileMoneyMethod.animate().translationY(0).setDuration(500).setStartDelay(800).start();
                cancel.animate().translationY(0).setDuration(500).setStartDelay(0).start();
                break;
        }

    }

    /**
     * Slides each view to the offscreen offset over 500 ms in the reverse order of animateUp. In
     * both branches the title starts at 600 ms, so its end action fires at 1100 ms and posts the
     * FragmentFinishedEvent carrying newFragment.
     */
    private void animateDown(final BaseFragment newFragment) {
        float pixelsOffscreen = CustomAnimationUtils.getAmountOfScreen(getActivity(), 1f, true);
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case CAMEROON:
            default:
                // withEndAction runs only when the animation ends normally and not when it is
                // cancelled, so posting the event depends on this title animation completing.
                title.animate().translationY(pixelsOffscreen).setDuration(500).setStartDelay(600).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new FragmentFinishedEvent(newFragment));
                    }
                }).start();
                codeMethod.animate().translationY(pixelsOffscreen).setDuration(500).setStartDelay(400).start();
                cardMethod.animate().translationY(pixelsOffscreen).setDuration(500).setStartDelay(200).start();
                cancel.animate().translationY(pixelsOffscreen).setDuration(500).setStartDelay(0).start();
                break;
            case GHANA:
                title.animate().translationY(pixelsOffscreen).setDuration(500).setStartDelay(600).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new FragmentFinishedEvent(newFragment));
                    }
                }).start();
                codeMethod.animate().translationY(pixelsOffscreen).setDuration(500).setStartDelay(400).start();
                cardMethod.animate().translationY(pixelsOffscreen).setDuration(500).setStartDelay(200).start();
                mobileMoneyMethod.animate().translationY(pixelsOffscreen).setDuration(500).setStartDelay(0).start();
                cancel.animate().translationY(pixelsOffscreen).setDuration(500).setStartDelay(800).start();
                break;
        }

    }

    @Override
    public void onFragmentFinish(BaseFragment newFragment) {
        animateDown(newFragment);
    }
}
