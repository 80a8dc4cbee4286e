/*
 * Collects a top-up or offer payment and hands it on to a SuccessFragment. A caller may set an
 * offer with setBundle and a starting method with setPaymentMethod, and onCreateView reads both.
 * An offer locks the amount to its price. A card method shows only the card choices, while any
 * other method shows only the mobile ones. The radio group listener keeps paymentMethod and the
 * visible number and code fields in step with the checked choice. onConfirmClick validates the
 * fields, builds a GhanaPaymentBody and opens a SuccessFragment carrying it.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.models.GhanaPaymentBody;
import lt.selsalix.vodafonezambia.models.Offer;
import lt.selsalix.vodafonezambia.models.PaymentMethod;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.Toaster;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.utils.ValidationUtils;
import lt.selsalix.vodafonezambia.views.LoadingButton;

public class PaymentFragment extends BaseFragment {

    @Bind(R.id.payment_title)
    protected TextView title;
    @Bind(R.id.payment_amount_edit)
    protected EditText amountEdit;
    @Bind(R.id.payment_number_edit)
    protected EditText numberEdit;
    @Bind(R.id.payment_code_edit)
    protected EditText codeEdit;
    @Bind(R.id.payment_confirm)
    protected LoadingButton paymentConfirm;

    private View rootView;
    /**
     * Chosen method. It is null until a setter or a radio check sets it, and the radio listener
     * rewrites it on every change.
     */
    private PaymentMethod paymentMethod;
    /**
     * Offer being paid for. When null the payment is a plain top-up with a typed amount, which
     * also decides paymentType 2 rather than 1 in onConfirmClick.
     */
    private Offer bundle;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_payment;
    }

    public PaymentFragment() {
        // Four slide animations stored in the inherited replacementAnimations field: the pair
        // entering from the right and leaving to the left, then the mirrored pair.
        replacementAnimations = new int[] {R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right};
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        BasicUtils.buttonClickOnDone(amountEdit, paymentConfirm);
        // Back and close both just remove this fragment and leave the entered values untouched.
        rootView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment();
            }
        });
        rootView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment();
            }
        });
        // With an offer the alternate title is used, and the amount field is disabled and filled
        // with the offer price formatted by BasicUtils.formatPrice.
        if (bundle != null) {
            title.setText(R.string.payment_title_alt);
            amountEdit.setEnabled(false);
            amountEdit.setText(BasicUtils.formatPrice(bundle.getPrice(), true, getActivity()));
        } else {
            title.setText(R.string.payment_title);
        }

        ((RadioGroup) rootView.findViewById(R.id.topup_mobile_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The keyboard is hidden on every change, since the set of visible fields may
                // shift.
                BasicUtils.hideKeyboard(getActivity());
                // Each mobile choice shows the number field. Only Vodafone also shows the code
                // field and sets the number field's keyboard action to Next, so entry moves on to
                // the code; the others use Done. Card choices hide both fields. An id outside
                // these six leaves paymentMethod unchanged.
                switch (checkedId) {
                    case R.id.mobile_mtn:
                        numberEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        numberEdit.setVisibility(View.VISIBLE);
                        codeEdit.setVisibility(View.GONE);
                        paymentMethod = PaymentMethod.mobile_mtn;
                        break;
                    case R.id.mobile_airtel:
                        numberEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        numberEdit.setVisibility(View.VISIBLE);
                        codeEdit.setVisibility(View.GONE);
                        paymentMethod = PaymentMethod.mobile_airtel;
                        break;
                    case R.id.mobile_tigo:
                        numberEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        numberEdit.setVisibility(View.VISIBLE);
                        codeEdit.setVisibility(View.GONE);
                        paymentMethod = PaymentMethod.mobile_tigo;
                        break;
                    case R.id.mobile_vodafone:
                        numberEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        numberEdit.setVisibility(View.VISIBLE);
                        codeEdit.setVisibility(View.VISIBLE);
                        paymentMethod = PaymentMethod.mobile_vodafone;
                        break;

                    case R.id.card_zenith:
                        amountEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        numberEdit.setVisibility(View.GONE);
                        codeEdit.setVisibility(View.GONE);
                        paymentMethod = PaymentMethod.card_zenith;
                        break;
                    case R.id.card_stanbic:
                        amountEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        numberEdit.setVisibility(View.GONE);
                        codeEdit.setVisibility(View.GONE);
                        paymentMethod = PaymentMethod.card_stanbic;
                        break;
                }

            }
        });

        // This runs after the listener is registered. When the button belongs to that group, the
        // setChecked call below goes through the listener and sets paymentMethod and field
        // visibility. With no method set, the else branch checks MTN and paymentMethod becomes
        // mobile_mtn. With card_stanbic set, Zenith is checked, so paymentMethod becomes
        // card_zenith.
        if (paymentMethod == PaymentMethod.card_stanbic || paymentMethod == PaymentMethod.card_zenith) {
            rootView.findViewById(R.id.mobile_mtn).setVisibility(View.GONE);
            rootView.findViewById(R.id.mobile_airtel).setVisibility(View.GONE);
            rootView.findViewById(R.id.mobile_tigo).setVisibility(View.GONE);
            rootView.findViewById(R.id.mobile_vodafone).setVisibility(View.GONE);
            rootView.findViewById(R.id.card_zenith).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.card_stanbic).setVisibility(View.VISIBLE);
            ((RadioButton) rootView.findViewById(R.id.card_zenith)).setChecked(true);
        } else {
            rootView.findViewById(R.id.mobile_mtn).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.mobile_airtel).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.mobile_tigo).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.mobile_vodafone).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.card_zenith).setVisibility(View.GONE);
            rootView.findViewById(R.id.card_stanbic).setVisibility(View.GONE);
            ((RadioButton) rootView.findViewById(R.id.mobile_mtn)).setChecked(true);
        }
        return rootView;
    }

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_TOPUP_MOBILE;
    }

    @OnClick(R.id.payment_confirm)
    public void onConfirmClick() {
        // Nothing past here runs unless ValidationUtils.checkNotEmpty accepts the amount field.
        if (ValidationUtils.checkNotEmpty(getActivity(), amountEdit)) {
            // && binds tighter than ||, so this reads: Vodafone with an empty code, or any
            // non-card method with an empty number. Card methods skip both checks. Vodafone passes
            // only with both number and code filled.
            if (paymentMethod == PaymentMethod.mobile_vodafone && codeEdit.getText().length() == 0 || paymentMethod != PaymentMethod.card_zenith && paymentMethod != PaymentMethod.card_stanbic && numberEdit.getText().length() == 0) {
                Toaster.showError(getActivity(), R.string.error_fill_fields);
            } else {
                final SuccessFragment fragment = new SuccessFragment();
                float ammount;
                // With an offer, its price is used as is. Otherwise the typed text is parsed, so
                // "12.5" gives 12.5f, and text parseFloat cannot read, such as ".", is refused.
                if (bundle != null) {
                    ammount = bundle.getPrice();
                } else {
                    try {
                        ammount = Float.parseFloat(amountEdit.getText().toString());
                    } catch (NumberFormatException e) {
                        Toaster.showError(getActivity(), R.string.error_code_8);
                        return;
                    }
                }
                // Only card_zenith sends no number; every other method, card_stanbic included,
                // sends whatever numberEdit holds.
                String number;
                if (paymentMethod == PaymentMethod.card_zenith) {
                    number = null;
                } else {
                    number = numberEdit.getText().toString();
                }
                // A code is sent only for Vodafone, the one choice whose code field is shown.
                String code;
                if (paymentMethod == PaymentMethod.mobile_vodafone) {
                    code = codeEdit.getText().toString();
                } else {
                    code = null;
                }
                // paymentType is 1 for an offer purchase and 2 for a top-up; the initial 0 is
                // always overwritten.
                int paymentType = 0;
                if (bundle == null) {
                    paymentType = 2;
                } else {
                    paymentType = 1;
                }
                // bundleId stays null for top-ups. For offers the string id is parsed with
                // Integer.parseInt, so an id of "42" becomes 42.
                Integer bundleId = null;
                if (bundle != null) {
                    bundleId = Integer.parseInt(bundle.getId());
                }
                // The body carries amount, number, code, method, type and offer id, and the
                // SuccessFragment receives it before changeFragment shows it.
                GhanaPaymentBody ghanaPaymentBody = new GhanaPaymentBody(ammount, number, code, paymentMethod, paymentType, bundleId);
                fragment.setGhanaPaymentBody(ghanaPaymentBody);
                changeFragment(fragment);
            }
        }
    }

    /**
     * onCreateView reads this to pick the card or mobile radio set, so it affects that choice only
     * if called before the view is created.
     */
    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Read in onCreateView for the title and locked amount and in onConfirmClick for the price,
     * type and id, so it must be set before the view is created.
     */
    public void setBundle(Offer bundle) {
        this.bundle = bundle;
    }

    @Override
    public Weights getFragmentWeight() {
        return Weights.THIRD;
    }
}
