/*
 * Form for a card top-up entered in full: cardholder name, phone number and amount. When the next
 * button is pressed, the checks run in order and stop at the first failure. If all pass, a
 * CreditCardRequest with the three values goes to SuccessFragment.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.models.CreditCardRequest;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.Toaster;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.utils.ValidationUtils;

public class TopUpCardFullFragment extends BaseFragment {

    @Bind(R.id.topup_card_name_edit)
    protected EditText nameEdit;
    @Bind(R.id.topup_card_phone_edit)
    protected EditText phoneEdit;
    @Bind(R.id.topup_card_amount_edit)
    protected EditText amountEdit;
    @Bind(R.id.topup_card_amount_next)
    protected TextView amountNext;

    public TopUpCardFullFragment() {
        replacementAnimations = new int[]{R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right};
    }

    @Override
    public String getTrackScreenName() {
        // Reports under the same tracking screen name as TopUpCardAmountFragment.
        return TrackerUtils.FRAGMENT_TOPUP_CARD_AMOUNT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topup_card_full;
    }

    @Override
    public Weights getFragmentWeight() {
        return Weights.THIRD;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        BasicUtils.buttonClickOnDone(amountEdit, amountNext);
        return v;
    }


    @OnClick(R.id.topup_card_amount_next)
    public void onNextClick() {
        if (ValidationUtils.checkNotEmpty(getActivity(), nameEdit, phoneEdit, amountEdit)) {
            if (Integer.parseInt(amountEdit.getText().toString()) > 0) {
                // Only the prefix is checked; the rest of the phone text goes into the request
                // unchanged.
                if (phoneEdit.getText().toString().startsWith(getString(R.string.country_code))) {
                    CreditCardRequest cardRequest = new CreditCardRequest();
                    cardRequest.setAmount(Float.parseFloat(amountEdit.getText().toString()));
                    cardRequest.setFullname(nameEdit.getText().toString());
                    cardRequest.setPhone(phoneEdit.getText().toString());

                    SuccessFragment fragment = new SuccessFragment();
                    fragment.setCardRequest(cardRequest);
                    changeFragment(fragment);
                } else {
                    Toaster.showError(getContext(), R.string.error_invalid_phone);
                }
            } else {
                Toaster.showError(getContext(), R.string.error_code_8);
            }
        }
    }
}
