/*
 * Amount step of a card top-up. The layout changes with the build flavor. CAMEROON hides the text
 * field and fills a spinner with amounts fetched from the backend. GHANA wires its back and close
 * buttons to removeFragment. Every other flavor hides the spinner and uses the text field. The
 * next button checks that the amount is present and greater than zero, then opens SuccessFragment
 * with a CreditCardRequest holding that amount. A CardSelectedEvent opens SuccessFragment for a
 * saved card instead.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.event.CardSelectedEvent;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.CreditCardRequest;
import lt.selsalix.vodafonezambia.models.PaymentAmount;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.Toaster;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.utils.ValidationUtils;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import org.greenrobot.eventbus.Subscribe;

import retrofit.client.Response;

public class TopUpCardAmountFragment extends BaseFragment {

    @Bind(R.id.topup_card_amount_edit)
    protected EditText amountEdit;
    @Bind(R.id.topup_card_amount_spinner)
    protected Spinner amountSpinner;
    @Bind(R.id.topup_card_amount_spinner_relative_layout)
    protected RelativeLayout amountSpinnerRelativeLayout;
    @Bind(R.id.topup_card_amount_next)
    protected TextView amountNext;
    private View rootView;

    public TopUpCardAmountFragment() {
        // Slide animations for the base class: in from the right and out to the left going
        // forward, then the reverse pair going back.
        replacementAnimations = new int[]{R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right};
    }

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_TOPUP_CARD_AMOUNT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topup_card_amount;
    }

    @Override
    public Weights getFragmentWeight() {
        return Weights.THIRD;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The flavor string is upper-cased to match the Flavors constants, e.g. "cameroon" becomes
        // CAMEROON. A flavor with no matching constant makes valueOf throw
        // IllegalArgumentException.
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case CAMEROON:
                amountEdit.setVisibility(View.GONE);
                setSpinnerValuesFromBackend();
                break;
            // GHANA hides neither the text field nor the spinner layout and adds no Done-key hook;
            // onNextClick still reads the text field for it, through its default branch.
            case GHANA:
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
                break;
            default:
                amountSpinnerRelativeLayout.setVisibility(View.GONE);
                BasicUtils.buttonClickOnDone(amountEdit, amountNext);
                break;
        }
        return rootView;
    }

    /**
     * Requests the allowed amounts and gives the spinner one label per amount. Until a successful
     * reply arrives the spinner has no adapter, so getSelectedItem stays null and onNextClick
     * treats the value as empty.
     */
    private void setSpinnerValuesFromBackend() {
        Api.services.paymentAmounts(new MyCallback<BaseModel<PaymentAmount>>() {
            @Override
            public void success(BaseModel<PaymentAmount> paymentAmountBaseModel, Response response) {
                super.success(paymentAmountBaseModel, response);
                // The reply can arrive after the screen was left.
                if (!isAdded()) {
                    return;
                }
                List<String> options = new ArrayList<>();
                String currency = getString(R.string.currency);
                for (int amount : paymentAmountBaseModel.getData().getAmounts()) {
                    // Each label is the amount, a space, then the currency string, e.g. 5000 gives
                    // "5000 " followed by R.string.currency. onNextClick recovers the number only
                    // by stripping "FCFA" and spaces.
                    options.add(String.format("%d %s", amount, currency));
                }
                // The item_card_type row layout is reused for the spinner entries.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.item_card_type, options);
                amountSpinner.setAdapter(adapter);
            }
        });
    }

    @OnClick(R.id.topup_card_amount_next)
    public void onNextClick() {
        String selectedNumber = "";
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case CAMEROON:
                // Only the literal "FCFA" and spaces are removed. Any other text left in the
                // option reaches parseInt unchanged. Without amounts (not loaded yet, or the request
                // failed) nothing is selected, which counts as an empty field.
                selectedNumber = amountSpinner.getSelectedItem() == null ? "" : amountSpinner.getSelectedItem().toString().replaceAll("FCFA", "").replaceAll(" ", "");
                break;
            default:
                selectedNumber = amountEdit.getText().toString();
                break;
        }
        if (ValidationUtils.checkNotEmpty(getActivity(), selectedNumber)) {
            if (Integer.parseInt(selectedNumber) > 0) {
                loadAppropriateCardFragment();
            } else {
                Toaster.showError(getContext(), R.string.error_code_8);
            }
        }
    }

    /**
     * Reads the amount again, by the same per-flavor rules as onNextClick, so the two must stay in
     * step. The spinner selection is not null-checked here because onNextClick calls this only
     * after a non-empty value. The request carries just the amount as a float, e.g. "25" becomes
     * 25.0f.
     */
    private void loadAppropriateCardFragment() {
        String selectedNumber = "";
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case CAMEROON:
                selectedNumber = amountSpinner.getSelectedItem().toString().replaceAll("FCFA", "").replaceAll(" ", "");
                break;
            default:
                selectedNumber = amountEdit.getText().toString();
                break;
        }
        SuccessFragment fragment = new SuccessFragment();
        CreditCardRequest cardRequest = new CreditCardRequest();
        cardRequest.setAmount(Float.parseFloat(selectedNumber));
        fragment.setCardRequest(cardRequest);
        changeFragment(fragment);
    }

    @Subscribe
    public void onEvent(CardSelectedEvent event) {
        SuccessFragment fragment = new SuccessFragment();
        fragment.setCardId(event.getCardId());
        fragment.setTopupAmount(event.getTopupAmount());
        changeFragment(fragment);
    }
}
