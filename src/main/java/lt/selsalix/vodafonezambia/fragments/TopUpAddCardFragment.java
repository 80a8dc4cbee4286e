/*
 * Shows a form for adding a payment card and submits it in two server steps. Views are bound to
 * fields and the form is prepared in onCreateView. One second after each resume, the card types
 * and countries are loaded into spinners. Picking a country either fetches its states or hides the
 * state and postal code rows. Pressing save validates the fields and builds a TokenizeRequest. The
 * token from that request is then registered along with the card's last four digits and type id,
 * and the fragment removes itself.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.CardStatesRequest;
import lt.selsalix.vodafonezambia.models.CreditCardCodeName;
import lt.selsalix.vodafonezambia.models.CreditCardType;
import lt.selsalix.vodafonezambia.models.RegisterCardBody;
import lt.selsalix.vodafonezambia.models.TokenizeBody;
import lt.selsalix.vodafonezambia.models.TokenizeRequest;
import lt.selsalix.vodafonezambia.models.ValidationObject;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.FourDigitCardFormatWatcher;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.utils.ValidationUtils;
import lt.selsalix.vodafonezambia.views.LoadingButton;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TopUpAddCardFragment extends BaseFragment {

    @Bind(R.id.add_card_scroll)
    protected ScrollView scrollView;
    @Bind(R.id.add_card_number)
    protected EditText cardNumber;
    @Bind(R.id.add_card_valid_month)
    protected EditText cardValidMonth;
    @Bind(R.id.add_card_valid_year)
    protected EditText cardValidYear;
    @Bind(R.id.add_card_cvv)
    protected EditText cardCVV;
    @Bind(R.id.add_card_email)
    protected EditText cardEmail;
    @Bind(R.id.add_card_name)
    protected EditText cardName;
    @Bind(R.id.add_card_surname)
    protected EditText cardSurname;
    @Bind(R.id.add_card_address_1)
    protected EditText cardAddress1;
    @Bind(R.id.add_card_address_2)
    protected EditText cardAddress2;
    @Bind(R.id.add_card_city)
    protected EditText cardCity;
    @Bind(R.id.add_card_postal_code)
    protected EditText cardPostalCode;
    @Bind(R.id.add_card_address_title)
    protected TextView addressTitle;
    @Bind(R.id.add_card_address_container)
    protected View addressContainer;
    @Bind(R.id.add_card_cvv_label)
    protected TextView cardCVVLabel;
    @Bind(R.id.add_card_save)
    protected LoadingButton save;
    @Bind(R.id.add_card_state_spinner_container)
    protected View stateSpinnerContainer;
    @Bind(R.id.add_card_state_spinner)
    protected Spinner stateSpinner;
    @Bind(R.id.add_card_postal_code_container)
    protected View postalCodeContainer;
    @Bind(R.id.add_card_state_spinner_title)
    protected TextView stateSpinnerTitle;
    @Bind(R.id.add_card_spinner)
    protected Spinner cardTypeSpinner;
    @Bind(R.id.add_card_country_spinner)
    protected Spinner cardCountrySpinner;

    /**
     * Holds the view returned by the base class's onCreateView, which is where flavor-specific
     * buttons are looked up.
     */
    private View rootView;

    /**
     * The three adapters stay null until their server call succeeds. onSaveClick reads a null
     * adapter as no selection and sends null for that value.
     */
    private ArrayAdapter<CreditCardType> typeAdapter;
    private ArrayAdapter<CreditCardCodeName> countryAdapter;
    private ArrayAdapter<CreditCardCodeName> stateAdapter;

    /**
     * Built in onCreateView and handed to ValidationUtils.checkValid on save. It holds only the
     * card number and CVV entries.
     */
    List<ValidationObject> validationObjects;

    /**
     * Fills the inherited replacementAnimations field with four slide animations.
     */
    public TopUpAddCardFragment(){
        super();
        replacementAnimations = new int[]{
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
        };
    }

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_TOPUP_ADD_CARD;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated by the base class from getLayoutId, so the @Bind fields used
        // below are expected to be set by the time this returns.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Flavors.valueOf throws if the upper-cased build flavor has no matching constant. Only
        // the GHANA flavor wires the back and close buttons, and both simply remove this fragment.
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA: {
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
            }
        }

        // This formatting watcher is added before the focus-advancing watcher that addTextWatchers
        // adds to the same field.
        cardNumber.addTextChangedListener(new FourDigitCardFormatWatcher());

        // The title string resource is parsed as HTML, so markup in it renders as styled text. The
        // address block it labels starts hidden.
        addressTitle.setText(Html.fromHtml(getString(R.string.topup_card_address_title)));
        addressContainer.setVisibility(View.GONE);

        // Must run after binding, since each ValidationObject keeps a reference to its EditText.
        setupValidationObjects();

        // Links the expiry year field's keyboard action with the save button, the last field in
        // the focus chain built by addTextWatchers.
        BasicUtils.buttonClickOnDone(cardValidYear, save);

        addTextWatchers();

        setCVVSpan();

        return rootView;
    }

    private void setupValidationObjects() {
        // Each entry pairs a field with its display name and a required length taken from an
        // integer resource.
        validationObjects = new ArrayList<>();
        validationObjects.add(new ValidationObject(cardNumber, getString(R.string.topup_card_number), getResources().getInteger(R.integer.card_number_edit_length)));
        validationObjects.add(new ValidationObject(cardCVV, getString(R.string.topup_card_cvv), getResources().getInteger(R.integer.cvv_edit_length)));
    }

    private void addTextWatchers() {
        // When the month field loses focus, any value above 12 is clamped to 12. For example, "15"
        // becomes "12", while an empty field is left as it is.
        cardValidMonth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (cardValidMonth.getText().length() > 0 && Integer.parseInt(cardValidMonth.getText().toString()) > 12) {
                        cardValidMonth.setText("12");
                    }
                }
            }
        });

        cardValidMonth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the month reaches its configured length, focus jumps to the year field.
                // This is the third step of the chain card number, CVV, month, year.
                if(s.length() == getResources().getInteger(R.integer.month_edit_length)) {
                    cardValidYear.requestFocus();
                }
            }
        });

        cardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A card number of full configured length moves focus to the CVV field.
                if (s.length() == getResources().getInteger(R.integer.card_number_edit_length)) {
                    cardCVV.requestFocus();
                }
            }
        });

        cardCVV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // cvv code length
                if (s.length() == getResources().getInteger(R.integer.cvv_edit_length)) {
                    // A complete CVV moves focus on to the expiry month.
                    cardValidMonth.requestFocus();
                }
            }
        });
    }

    private void fixExipireYear() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        if (cardValidYear.getText().length() > 0 && Integer.parseInt(cardValidYear.getText().toString()) > currentYear + 4) {
            cardValidYear.setText(String.valueOf(currentYear + 4));
        }
        if (cardValidYear.getText().length() > 0 && Integer.parseInt(cardValidYear.getText().toString()) < currentYear) {
            cardValidYear.setText(String.valueOf(currentYear));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The one-second delay defers both requests after the fragment becomes visible. Because
        // this runs on every resume, the spinners' adapters are rebuilt each time the fragment
        // comes back.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCardTypes();
                loadCountries();
            }
        }, 1000);
    }

    private void setCVVSpan() {
        String spanText = getString(R.string.topup_card_cvv);
        SpannableStringBuilder sb = new SpannableStringBuilder(spanText);
        UnderlineSpan uss = new UnderlineSpan();
        // Underlines the whole label so it reads as tappable. The click listener below opens a
        // dialog with the CVV hint and a single OK button that only dismisses it.
        sb.setSpan(uss, 0, sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        cardCVVLabel.setText(sb);

        cardCVVLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                alertDialog.setMessage(getString(R.string.topup_card_cvv_label_hint));
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }

    private void loadCardTypes() {
        Api.services.cardTypes(new MyCallback<BaseModel<List<CreditCardType>>>() {
            @Override
            public void success(BaseModel<List<CreditCardType>> data, Response response) {
                // A response can arrive after the fragment has been detached, so the result is
                // dropped rather than touching views or getActivity.
                if(!isAdded()) {
                    return;
                }

                typeAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_card_type, data.getData());
                cardTypeSpinner.setAdapter(typeAdapter);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void loadCountries() {
        Api.services.cardCountries(new MyCallback<BaseModel<List<CreditCardCodeName>>>() {
            @Override
            public void success(BaseModel<List<CreditCardCodeName>> data, Response response) {
                if (!isAdded()) {
                    return;
                }

                countryAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_card_type, data.getData());
                cardCountrySpinner.setAdapter(countryAdapter);
                // The selection listener is attached only after the adapter is set. Each selection
                // change passes the chosen country to handleCountryCodeChange, which shows or
                // hides the state and postal code rows.
                cardCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        CreditCardCodeName country = countryAdapter.getItem(position);

                        handleCountryCodeChange(country);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void handleCountryCodeChange(CreditCardCodeName country) {
        final String code = country.getCode();

        // Only the codes "us" and "ca", in any case, trigger a state request. The state and postal
        // code rows become visible only after that request succeeds and the fragment is still
        // added.
        if(code.equalsIgnoreCase("us") || code.equalsIgnoreCase("ca")) {
            Api.services.cardStates(new CardStatesRequest(code), new MyCallback<BaseModel<List<CreditCardCodeName>>>() {
                @Override
                public void success(BaseModel<List<CreditCardCodeName>> data, Response response) {
                    super.success(data, response);
                    if (!isAdded()) {
                        return;
                    }

                    stateSpinnerContainer.setVisibility(View.VISIBLE);
                    postalCodeContainer.setVisibility(View.VISIBLE);

                    stateAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_card_type, data.getData());
                    stateSpinner.setAdapter(stateAdapter);

                    // Picks the state list heading by country, so "US" gets the US title and "CA"
                    // the Canadian one.
                    String stateTitle = code.equalsIgnoreCase("us") ? getString(R.string.topup_card_states_us) : getString(R.string.topup_card_states_ca);
                    stateSpinnerTitle.setText(stateTitle);
                }
            });
        } else {
            // Clearing stateAdapter makes onSaveClick send a null state. Hiding the postal code
            // container makes it skip the postal code entirely, so for a code such as "GB" both
            // values go out as null.
            stateAdapter = null;
            stateSpinnerContainer.setVisibility(View.GONE);
            postalCodeContainer.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.add_card_save)
    public void onSaveClick() {
        // Seven fields must be non-empty before the length checks run. Address lines, city and
        // postal code are not part of this check.
        if (ValidationUtils.checkNotEmpty(getActivity(), cardNumber, cardCVV, cardValidMonth, cardValidYear, cardName, cardSurname, cardEmail)) {
            // Only card number and CVV are length-checked here, and the two drawable ids are
            // passed to ValidationUtils along with them.
            if (ValidationUtils.checkValid(getContext(), R.drawable.reactangle_stroke_white, R.drawable.reactangle_stroke_red, validationObjects)) {
                // Each spinner value is read through its adapter, so a list that failed to load
                // yields null instead of an exception.
                CreditCardCodeName countryItem = countryAdapter == null ? null : countryAdapter.getItem(cardCountrySpinner.getSelectedItemPosition());
                final CreditCardType cardTypeItem = typeAdapter == null ? null : typeAdapter.getItem(cardTypeSpinner.getSelectedItemPosition());
                CreditCardCodeName stateItem = stateAdapter == null ? null : stateAdapter.getItem(stateSpinner.getSelectedItemPosition());

                String postalCode = null;
                // The postal code is required and sent only while its container is visible, which
                // happens only for the "us" and "ca" countries.
                if (postalCodeContainer.getVisibility() == View.VISIBLE) {
                    postalCode = cardPostalCode.getText().toString();
                    if(!ValidationUtils.checkNotEmpty(getActivity(), cardPostalCode)) {
                        return;
                    }
                }

                final String addressCity = cardCity.getText().toString();
                final String addressCountry = countryItem == null ? null : countryItem.getCode();
                final String addressLine1 = cardAddress1.getText().toString();
                final String addressState = stateItem == null ? null : stateItem.getCode();
                final String email = cardEmail.getText().toString();
                final String forename = cardName.getText().toString();
                final String surname = cardSurname.getText().toString();
                final String cardType = cardTypeItem == null ? null : cardTypeItem.getId();
                final String cvv = cardCVV.getText().toString();
                // Strips the spaces inserted while typing, so "1234 5678 9012 3456" is sent as
                // "1234567890123456".
                final String number = cardNumber.getText().toString().replace(" ", "");
                final String validUnti;
                int cardYear = 0;
                int cardMonth = 0;
                try {
                    // The year field holds two digits and the month is one-based, while Calendar
                    // months are zero-based. Year "27" and month "03" therefore give cardYear 2027
                    // and cardMonth 2.
                    cardYear = Integer.parseInt(cardValidYear.getText().toString()) + 2000;
                    cardMonth = Integer.parseInt(cardValidMonth.getText().toString()) - 1;
                } catch (NumberFormatException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    // On a parse failure the exception is logged to Crashlytics and both values
                    // fall back to 0, and the request is still built from them.
                    cardMonth = 0;
                    cardYear = 0;
                }

                Calendar cal = Calendar.getInstance();
                // The first day exists in every month, so today's day (e.g. the 31st) cannot roll
                // the expiry into the next month.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.YEAR, cardYear);
                cal.set(Calendar.MONTH, cardMonth);
                // Continuing the example, year 2027 and month index 2 format as "03-2027".
                SimpleDateFormat format = new SimpleDateFormat("MM-yyyy");
                validUnti = format.format(cal.getTime());

                final TokenizeRequest body = new TokenizeRequest(addressCity, addressCountry, addressLine1, addressState, email, forename, surname, postalCode, cardType, cvv, number, validUnti);
                getTokenization(body);
            }
        }
    }

    private void getTokenization(final TokenizeRequest body) {
        // The save button is handed to the callback. registerCard is called only from success, so
        // the card is registered only after tokenization succeeds.
        Api.services.tokenize(body, new MyCallback<BaseModel<TokenizeBody>>(save) {
            @Override
            public void success(BaseModel<TokenizeBody> tokenizeBodyBaseModel, Response response) {
                super.success(tokenizeBodyBaseModel, response);
                // The digits-only number and card type id come from the request just sent, not
                // from the form, so later edits to the fields do not affect registration.
                registerCard(tokenizeBodyBaseModel.getData().getToken(), body.getNumber(), body.getCardType());
            }
        });
    }

    private void registerCard(String token, String cardNumber, String cardType) {
        RegisterCardBody body = new RegisterCardBody();
        // Only the last four digits are sent with the token, so "1234567890123456" gives "5678".
        body.setDigits(cardNumber.substring(cardNumber.length() - 4, cardNumber.length()));
        body.setToken(token);
        body.setTypeId(cardType);

        Api.services.registerCard(body, new MyCallback<BaseModel>(save) {
            @Override
            public void success(BaseModel baseModel, Response response) {
                // Skips tracking and removal if the fragment was detached while the request was
                // running.
                if (!isAdded()) {
                    return;
                }
                TrackerUtils.eventTopupAddCard(getContext());
                // Stops the button's loading state before removing the fragment, which finishes
                // the add-card flow.
                save.setLoading(false);
                removeFragment();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topup_add_card;
    }

    @Override
    public Weights getFragmentWeight() {
        return Weights.THIRD;
    }
}
