/*
 * Connects a TopUpCardAmountFragment to its inflated views. bind looks up four required views by
 * id in source, casts each one into the matching field of target, and sends clicks on the next
 * button to onNextClick. unbind clears the same four fields. bind needs the layout to exist
 * already, because ButterKnife's findRequiredView throws if an id is missing, and the quoted
 * description then names the field that was not found.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lt.selsalix.vodafonezambia.R;

public class TopUpCardAmountFragment$$ViewBinder<T extends lt.selsalix.vodafonezambia.fragments.TopUpCardAmountFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topup_card_amount_edit, "field 'amountEdit'");
    target.amountEdit = finder.castView(view, R.id.topup_card_amount_edit, "field 'amountEdit'");
    view = finder.findRequiredView(source, R.id.topup_card_amount_spinner_relative_layout, "field 'amountSpinnerRelativeLayout'");
    target.amountSpinnerRelativeLayout = finder.castView(view, R.id.topup_card_amount_spinner_relative_layout, "field 'amountSpinnerRelativeLayout'");
    view = finder.findRequiredView(source, R.id.topup_card_amount_spinner, "field 'amountSpinner'");
    target.amountSpinner = finder.castView(view, R.id.topup_card_amount_spinner, "field 'amountSpinner'");
    // This one view is both the amountNext field and the owner of the click handler, which is why
    // its description names both.
    view = finder.findRequiredView(source, R.id.topup_card_amount_next, "field 'amountNext' and method 'onNextClick'");
    target.amountNext = finder.castView(view, R.id.topup_card_amount_next, "field 'amountNext'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until its posted reset runs,
    // so a fast double tap calls onNextClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onNextClick();
      }
    });
  }

  /**
   * Only the field references are dropped; the click listener set in bind stays attached to the
   * view.
   */
  @Override public void unbind(T target) {
    target.amountEdit = null;
    target.amountSpinnerRelativeLayout = null;
    target.amountSpinner = null;
    target.amountNext = null;
  }
}
