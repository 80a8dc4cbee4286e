/*
 * Wires the views of the appointment-booking fragment. bind looks up each required view by its
 * resource id in the source and casts it into the matching field on the target. It also attaches
 * click listeners that forward to the fragment's date, time, cancel and next handlers. unbind
 * clears the twelve view fields, so the target stops holding views once its layout is gone; the
 * click listeners stay on the views themselves. The fields are filled only by bind, so the
 * fragment must not read them before bind has run.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lt.selsalix.vodafonezambia.R;

public class AppointmentBookFragment$$ViewBinder<T extends lt.selsalix.vodafonezambia.fragments.AppointmentBookFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when a required view is missing
    // from the source.
    view = finder.findRequiredView(source, R.id.book_container, "field 'container'");
    target.container = finder.castView(view, R.id.book_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.book_checkbox_email, "field 'emailCheckBox'");
    target.emailCheckBox = finder.castView(view, R.id.book_checkbox_email, "field 'emailCheckBox'");
    view = finder.findRequiredView(source, R.id.book_checkbox_sms, "field 'smsCheckBox'");
    target.smsCheckBox = finder.castView(view, R.id.book_checkbox_sms, "field 'smsCheckBox'");
    view = finder.findRequiredView(source, R.id.book_store_spinner, "field 'storeSpinner'");
    target.storeSpinner = finder.castView(view, R.id.book_store_spinner, "field 'storeSpinner'");
    view = finder.findRequiredView(source, R.id.book_reason_spinner, "field 'reasonSpinner'");
    target.reasonSpinner = finder.castView(view, R.id.book_reason_spinner, "field 'reasonSpinner'");
    view = finder.findRequiredView(source, R.id.book_message, "field 'message'");
    target.message = finder.castView(view, R.id.book_message, "field 'message'");
    view = finder.findRequiredView(source, R.id.book_name, "field 'name'");
    target.name = finder.castView(view, R.id.book_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.book_surname, "field 'surname'");
    target.surname = finder.castView(view, R.id.book_surname, "field 'surname'");
    view = finder.findRequiredView(source, R.id.book_email, "field 'email'");
    target.email = finder.castView(view, R.id.book_email, "field 'email'");
    view = finder.findRequiredView(source, R.id.book_number, "field 'number'");
    target.number = finder.castView(view, R.id.book_number, "field 'number'");
    // This view is both a field and a click target, so the listener is set on the view that was
    // just cast into target.date.
    view = finder.findRequiredView(source, R.id.book_date, "field 'date' and method 'onDateClick'");
    target.date = finder.castView(view, R.id.book_date, "field 'date'");
    // DebouncingOnClickListener drops a click that comes right after another one, so a fast double
    // tap does not open two picker dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onDateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.book_time, "field 'time' and method 'onTimeClick'");
    target.time = finder.castView(view, R.id.book_time, "field 'time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTimeClick();
      }
    });
    // The cancel and next buttons have no field on the target; only a listener is attached, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.book_cancel, "method 'onCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.book_next, "method 'onNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNext();
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in bind still call into the target for as long
   * as their views exist.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.emailCheckBox = null;
    target.smsCheckBox = null;
    target.storeSpinner = null;
    target.reasonSpinner = null;
    target.message = null;
    target.name = null;
    target.surname = null;
    target.email = null;
    target.number = null;
    target.date = null;
    target.time = null;
  }
}
