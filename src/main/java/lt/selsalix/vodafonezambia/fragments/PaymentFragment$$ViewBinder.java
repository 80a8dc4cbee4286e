/*
 * Wires a PaymentFragment to its inflated layout. bind looks up each required view by id, casts it
 * to the field's type and stores it on the target, then routes clicks on the confirm button to
 * onConfirmClick. unbind clears the same five fields, so it pairs with an earlier bind on the same
 * target.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.views.LoadingButton;

public class PaymentFragment$$ViewBinder<T extends PaymentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // missing any of these views stops binding here.
    view = finder.findRequiredView(source, R.id.payment_title, "field 'title'");
    target.title = finder.castView(view, R.id.payment_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.payment_amount_edit, "field 'amountEdit'");
    target.amountEdit = finder.castView(view, R.id.payment_amount_edit, "field 'amountEdit'");
    view = finder.findRequiredView(source, R.id.payment_number_edit, "field 'numberEdit'");
    target.numberEdit = finder.castView(view, R.id.payment_number_edit, "field 'numberEdit'");
    view = finder.findRequiredView(source, R.id.payment_code_edit, "field 'codeEdit'");
    target.codeEdit = finder.castView(view, R.id.payment_code_edit, "field 'codeEdit'");
    view = finder.findRequiredView(source, R.id.payment_confirm, "field 'paymentConfirm' and method 'onConfirmClick'");
    target.paymentConfirm = finder.castView(view, R.id.payment_confirm, "field 'paymentConfirm'");
    // A DebouncingOnClickListener drops repeat taps in quick succession, so they do not each call
    // onConfirmClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onConfirmClick();
        }
      });
  }

  /**
   * Nulling the fields drops the fragment's references to views that are no longer shown.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.amountEdit = null;
    target.numberEdit = null;
    target.codeEdit = null;
    target.paymentConfirm = null;
  }
}
