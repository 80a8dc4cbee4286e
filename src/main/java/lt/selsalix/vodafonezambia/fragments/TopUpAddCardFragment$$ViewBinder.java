/*
 * Connects the add-card form's fields to the views of the fragment's inflated layout, and detaches
 * them again. bind looks up each view by resource id through the ButterKnife finder, casts it to
 * the field's declared type and stores it on the target fragment. It also routes clicks on the
 * save button to the fragment's onSaveClick. unbind clears every field that bind set, so the
 * fragment stops holding views once its layout is gone.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lt.selsalix.vodafonezambia.R;

/**
 * The type parameter is bounded by TopUpAddCardFragment, so all field assignments go straight to
 * its protected members without reflection.
 */
public class TopUpAddCardFragment$$ViewBinder<T extends lt.selsalix.vodafonezambia.fragments.TopUpAddCardFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any listed id makes binding fail at
   * once rather than leaving a null field. The quoted description names the field, or field and
   * method, and appears in that error.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_card_scroll, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.add_card_scroll, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.add_card_number, "field 'cardNumber'");
    target.cardNumber = finder.castView(view, R.id.add_card_number, "field 'cardNumber'");
    view = finder.findRequiredView(source, R.id.add_card_valid_month, "field 'cardValidMonth'");
    target.cardValidMonth = finder.castView(view, R.id.add_card_valid_month, "field 'cardValidMonth'");
    view = finder.findRequiredView(source, R.id.add_card_valid_year, "field 'cardValidYear'");
    target.cardValidYear = finder.castView(view, R.id.add_card_valid_year, "field 'cardValidYear'");
    view = finder.findRequiredView(source, R.id.add_card_cvv, "field 'cardCVV'");
    target.cardCVV = finder.castView(view, R.id.add_card_cvv, "field 'cardCVV'");
    view = finder.findRequiredView(source, R.id.add_card_email, "field 'cardEmail'");
    target.cardEmail = finder.castView(view, R.id.add_card_email, "field 'cardEmail'");
    view = finder.findRequiredView(source, R.id.add_card_name, "field 'cardName'");
    target.cardName = finder.castView(view, R.id.add_card_name, "field 'cardName'");
    view = finder.findRequiredView(source, R.id.add_card_surname, "field 'cardSurname'");
    target.cardSurname = finder.castView(view, R.id.add_card_surname, "field 'cardSurname'");
    view = finder.findRequiredView(source, R.id.add_card_address_1, "field 'cardAddress1'");
    target.cardAddress1 = finder.castView(view, R.id.add_card_address_1, "field 'cardAddress1'");
    view = finder.findRequiredView(source, R.id.add_card_address_2, "field 'cardAddress2'");
    target.cardAddress2 = finder.castView(view, R.id.add_card_address_2, "field 'cardAddress2'");
    view = finder.findRequiredView(source, R.id.add_card_city, "field 'cardCity'");
    target.cardCity = finder.castView(view, R.id.add_card_city, "field 'cardCity'");
    view = finder.findRequiredView(source, R.id.add_card_postal_code, "field 'cardPostalCode'");
    target.cardPostalCode = finder.castView(view, R.id.add_card_postal_code, "field 'cardPostalCode'");
    view = finder.findRequiredView(source, R.id.add_card_address_title, "field 'addressTitle'");
    target.addressTitle = finder.castView(view, R.id.add_card_address_title, "field 'addressTitle'");
    // The address container, state spinner container and postal code container are stored as plain
    // View, so they skip the castView step the typed fields go through.
    target.addressContainer = finder.findRequiredView(source, R.id.add_card_address_container, "field 'addressContainer'");
    view = finder.findRequiredView(source, R.id.add_card_cvv_label, "field 'cardCVVLabel'");
    target.cardCVVLabel = finder.castView(view, R.id.add_card_cvv_label, "field 'cardCVVLabel'");
    // A single lookup serves both the save field and its click handler, which is why the
    // description string names both.
    view = finder.findRequiredView(source, R.id.add_card_save, "field 'save' and method 'onSaveClick'");
    target.save = finder.castView(view, R.id.add_card_save, "field 'save'");
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap on save starts
    // only one onSaveClick and one tokenize request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onSaveClick();
        }
      });
    target.stateSpinnerContainer = finder.findRequiredView(source, R.id.add_card_state_spinner_container, "field 'stateSpinnerContainer'");
    view = finder.findRequiredView(source, R.id.add_card_state_spinner, "field 'stateSpinner'");
    target.stateSpinner = finder.castView(view, R.id.add_card_state_spinner, "field 'stateSpinner'");
    target.postalCodeContainer = finder.findRequiredView(source, R.id.add_card_postal_code_container, "field 'postalCodeContainer'");
    view = finder.findRequiredView(source, R.id.add_card_state_spinner_title, "field 'stateSpinnerTitle'");
    target.stateSpinnerTitle = finder.castView(view, R.id.add_card_state_spinner_title, "field 'stateSpinnerTitle'");
    view = finder.findRequiredView(source, R.id.add_card_spinner, "field 'cardTypeSpinner'");
    target.cardTypeSpinner = finder.castView(view, R.id.add_card_spinner, "field 'cardTypeSpinner'");
    view = finder.findRequiredView(source, R.id.add_card_country_spinner, "field 'cardCountrySpinner'");
    target.cardCountrySpinner = finder.castView(view, R.id.add_card_country_spinner, "field 'cardCountrySpinner'");
  }

  /**
   * Sets each of the 22 bound fields back to null, in the same order bind assigned them.
   */
  @Override
  public void unbind(T target) {
    target.scrollView = null;
    target.cardNumber = null;
    target.cardValidMonth = null;
    target.cardValidYear = null;
    target.cardCVV = null;
    target.cardEmail = null;
    target.cardName = null;
    target.cardSurname = null;
    target.cardAddress1 = null;
    target.cardAddress2 = null;
    target.cardCity = null;
    target.cardPostalCode = null;
    target.addressTitle = null;
    target.addressContainer = null;
    target.cardCVVLabel = null;
    target.save = null;
    target.stateSpinnerContainer = null;
    target.stateSpinner = null;
    target.postalCodeContainer = null;
    target.stateSpinnerTitle = null;
    target.cardTypeSpinner = null;
    target.cardCountrySpinner = null;
  }
}
