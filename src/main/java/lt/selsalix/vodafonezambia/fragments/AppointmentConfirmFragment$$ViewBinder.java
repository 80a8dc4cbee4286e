/*
 * Connects AppointmentConfirmFragment to its inflated layout. bind looks up each view by ID,
 * stores it in the matching fragment field, and sends clicks on the confirm and edit buttons to
 * onConfirm and onCancel. unbind clears the fields again. bind needs the layout to exist already,
 * because every lookup is a required one.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lt.selsalix.vodafonezambia.R;

public class AppointmentConfirmFragment$$ViewBinder<T extends lt.selsalix.vodafonezambia.fragments.AppointmentConfirmFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, quoting this description, when the layout has no view with this ID.
    // The one lookup serves both the confirm field and its click listener.
    view = finder.findRequiredView(source, R.id.book_confirm, "field 'confirm' and method 'onConfirm'");
    // castView casts the found view to the field's declared type, here LoadingButton, so a layout
    // that uses another widget class fails at bind time instead of later.
    target.confirm = finder.castView(view, R.id.book_confirm, "field 'confirm'");
    // The debouncing listener ignores a second tap that arrives before the first click has been
    // handled, so a quick double tap runs onConfirm once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onConfirm();
        }
      });
    view = finder.findRequiredView(source, R.id.book_confirm_contact, "field 'contact'");
    target.contact = finder.castView(view, R.id.book_confirm_contact, "field 'contact'");
    view = finder.findRequiredView(source, R.id.book_confirm_store_map, "field 'storeMap'");
    target.storeMap = finder.castView(view, R.id.book_confirm_store_map, "field 'storeMap'");
    view = finder.findRequiredView(source, R.id.book_confirm_store_email, "field 'storeEmail'");
    target.storeEmail = finder.castView(view, R.id.book_confirm_store_email, "field 'storeEmail'");
    view = finder.findRequiredView(source, R.id.book_confirm_store_number, "field 'storeNumber'");
    target.storeNumber = finder.castView(view, R.id.book_confirm_store_number, "field 'storeNumber'");
    view = finder.findRequiredView(source, R.id.book_confirm_store_address, "field 'storeAddress'");
    target.storeAddress = finder.castView(view, R.id.book_confirm_store_address, "field 'storeAddress'");
    view = finder.findRequiredView(source, R.id.book_confirm_store_name, "field 'storeName'");
    target.storeName = finder.castView(view, R.id.book_confirm_store_name, "field 'storeName'");
    view = finder.findRequiredView(source, R.id.book_confirm_message, "field 'message'");
    target.message = finder.castView(view, R.id.book_confirm_message, "field 'message'");
    view = finder.findRequiredView(source, R.id.book_confirm_reason, "field 'reason'");
    target.reason = finder.castView(view, R.id.book_confirm_reason, "field 'reason'");
    view = finder.findRequiredView(source, R.id.book_confirm_name, "field 'name'");
    target.name = finder.castView(view, R.id.book_confirm_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.book_confirm_surname, "field 'surname'");
    target.surname = finder.castView(view, R.id.book_confirm_surname, "field 'surname'");
    view = finder.findRequiredView(source, R.id.book_confirm_email, "field 'email'");
    target.email = finder.castView(view, R.id.book_confirm_email, "field 'email'");
    view = finder.findRequiredView(source, R.id.book_confirm_number, "field 'number'");
    target.number = finder.castView(view, R.id.book_confirm_number, "field 'number'");
    view = finder.findRequiredView(source, R.id.book_confirm_date, "field 'date'");
    target.date = finder.castView(view, R.id.book_confirm_date, "field 'date'");
    // The edit button is looked up only to attach its listener. No field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.book_confirm_edit, "method 'onCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCancel();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Setting each field to null releases the fragment's references to its views. The click
    // listeners stay on the views themselves.
    target.confirm = null;
    target.contact = null;
    target.storeMap = null;
    target.storeEmail = null;
    target.storeNumber = null;
    target.storeAddress = null;
    target.storeName = null;
    target.message = null;
    target.reason = null;
    target.name = null;
    target.surname = null;
    target.email = null;
    target.number = null;
    target.date = null;
  }
}
