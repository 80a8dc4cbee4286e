/*
 * Shows the details of one offer and lets the user buy it or, for gift offers, send it to a phone
 * number. setOffer must be called before the view is created. onCreateView then fills the text
 * views through bindView, whose wording and price format depend on the build flavor and on whether
 * the offer is an add-on or a gift. Tapping the buy button opens a SuccessFragment carrying the
 * offer, plus the entered number for gifts, and cancel removes this fragment. Gift sends repeated
 * within five seconds are reported to Answers with the gap between taps.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.VodafoneApp;
import lt.selsalix.vodafonezambia.event.CardSelectedEvent;
import lt.selsalix.vodafonezambia.models.Categories;
import lt.selsalix.vodafonezambia.models.Offer;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.Toaster;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;

import org.greenrobot.eventbus.Subscribe;

public class OfferFragment extends BaseFragment {
    @Bind(R.id.offer_amount)
    protected TextView amount;
    @Bind(R.id.offer_description)
    protected TextView description;
    @Bind(R.id.offer_validity)
    protected TextView validity;
    @Bind(R.id.offer_cost)
    protected TextView cost;
    @Bind(R.id.offer_buy_now)
    protected TextView buyNow;
    @Bind(R.id.offer_buy_card)
    protected TextView buyCard;
    @Bind(R.id.offer_buy_mobile)
    protected TextView buyMobile;
    @Bind(R.id.offer_gift_container)
    protected View giftContainer;
    @Bind(R.id.offer_cancel)
    protected TextView cancel;
    @Bind(R.id.offer_gift_number)
    protected EditText number;
    /**
     * Set by the caller through setOffer; if it is still null, onCreateView bails out.
     */
    private Offer offer;
    /**
     * elapsedRealtime of the previous gift send tap. It is 0 until the first tap, so the first
     * diff is the time since boot.
     */
    private long lastGiftSendStart;

    public OfferFragment(){
        isRootThirdFragment = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // With no offer there is nothing to show, so this toasts an error, drops the fragment and
        // returns the unfilled view without running bindView.
        if (offer == null) {
            Toaster.showInfo(getContext(), R.string.error_load_offer);
            removeFragment();
            return view;
        }
        // bindView reads the bound view fields, so it can only run after super.onCreateView has
        // produced the view.
        bindView();
        return view;
    }

    private void bindView() {
        String price, offerName = offer.getTitle();
        // The flavor name is upper-cased to match a Flavors constant, so flavor ghana selects
        // GHANA. Enum.valueOf throws IllegalArgumentException for a name with no matching
        // constant.
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                // Ghana passes true to formatPrice and fills description and validity as separate
                // views. Add-ons show their expiry date and time, and bundles show their validity
                // period.
                price = BasicUtils.formatPrice(offer.getPrice(), true, getActivity());
                if(offer.isAddon()){
                    description.setVisibility(View.VISIBLE);
                    validity.setVisibility(View.VISIBLE);
                    description.setText(getString(R.string.offer_description));
                    validity.setText(VodafoneApp.getInstance().getDateHourFormat().format(offer.getExpires()));
                } else {
                    description.setText(getString(R.string.offer_description_bundle));
                    validity.setText(BasicUtils.formatValidity(getContext(),offer.getValidity(),false));
                }
                break;
            default:
                // Other flavors pass false and fold the expiry or validity text into the
                // description string, which is rendered as HTML. The validity view is left as the
                // layout has it.
                price = BasicUtils.formatPrice(offer.getPrice(), false, getActivity());
                if(offer.isAddon()){
                    description.setText(Html.fromHtml(getString(R.string.offer_description, VodafoneApp.getInstance().getDateHourFormat().format(offer.getExpires()))));
                    description.setVisibility(View.VISIBLE);
                }else {
                    description.setText(Html.fromHtml(getString(R.string.offer_description_bundle, BasicUtils.formatValidity(getContext(),offer.getValidity(),false))));
                }
                break;
        }
        // Only gift offers show the number field, prefilled with the country code, and relabel the
        // buy button as a send action.
        if (offer.getCategory() != Categories.GIFT) {
            giftContainer.setVisibility(View.GONE);
            switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
                case GHANA:
                    buyNow.setText(R.string.offer_buy_option_cash);
                    break;
                default:
                    buyNow.setText(R.string.general_buy_now);
                    break;
            }
        } else {
            giftContainer.setVisibility(View.VISIBLE);
            buyNow.setText(R.string.offer_gift_send);
            number.setText(R.string.country_code);
        }
        amount.setText(offerName);
        cost.setText(getString(R.string.offer_fragment_cost, price));
        buyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offer.getCategory() == Categories.GIFT) {
                    // An empty number field, such as after the user clears the prefilled code,
                    // shows an error toast and goes nowhere.
                    if (!number.getText().toString().isEmpty()) {
                        // Report gift sends repeated within five seconds
                        try {
                            // elapsedRealtime ignores wall-clock changes. For taps at 100000 and
                            // 103000 ms, diff is 3000, which is under 5000, so the event is logged
                            // with diff 3000 and the start time moves to the newer tap.
                            long currentTime = SystemClock.elapsedRealtime();
                            long diff = currentTime - lastGiftSendStart;
                            if (diff < 5000) {
                                CustomEvent doubleGiftEvent = new CustomEvent("double-click-buy-now");
                                doubleGiftEvent.putCustomAttribute("diff", diff);
                                Answers.getInstance().logCustom(doubleGiftEvent);
                            }
                            lastGiftSendStart = currentTime;
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        }
                        SuccessFragment successFragment = new SuccessFragment();
                        successFragment.setNumber(BasicUtils.replaceNumberSuffix(getContext(), number.getText().toString()));
                        successFragment.setOffer(offer);
                        changeFragment(successFragment);
                    } else {
                        Toaster.showError(getContext(), R.string.error_invalid_phone);
                    }
                } else {
                    // Non-gift offers go to SuccessFragment with just the offer and no number.
                    SuccessFragment successFragment = new SuccessFragment();
                    successFragment.setOffer(offer);
                    changeFragment(successFragment);
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeFragment();
            }
        });
        // Card and mobile payment buttons are hidden here, leaving buyNow as the only purchase
        // action shown.
        buyCard.setVisibility(View.GONE);
        buyMobile.setVisibility(View.GONE);
        buyNow.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces this screen with the top-up card list; the view binder wires this handler with a
     * debouncing listener.
     */
    @OnClick(R.id.offer_buy_card)
    public void onBuyCardClick() {
        TopUpCardsFragment topUpCardsFragment = new TopUpCardsFragment();
        changeFragment(topUpCardsFragment);
    }

    @Subscribe
    public void onEvent(CardSelectedEvent e) {
        throw new RuntimeException("Not implemented");
    }

    @OnClick(R.id.offer_buy_mobile)
    public void onBuyMobileClick() {
        PaymentFragment paymentFragment = new PaymentFragment();
        paymentFragment.setBundle(offer);
        changeFragment(paymentFragment);
    }

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_OFFER;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_offer;
    }

    @Override
    public Weights getFragmentWeight() {
        return Weights.THIRD;
    }

    public void setOffer(Offer offer) {
        this.offer = offer;
    }

}
