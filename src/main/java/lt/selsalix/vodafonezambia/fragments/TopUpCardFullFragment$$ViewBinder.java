/*
 * Connects a TopUpCardFullFragment to its inflated views. bind looks up the name, phone and amount
 * fields and the next button by id, casts each one into target, and sends debounced clicks on the
 * button to onNextClick. unbind clears the same four fields. A missing id makes findRequiredView
 * throw, with the quoted field description.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lt.selsalix.vodafonezambia.R;

public class TopUpCardFullFragment$$ViewBinder<T extends lt.selsalix.vodafonezambia.fragments.TopUpCardFullFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topup_card_name_edit, "field 'nameEdit'");
    target.nameEdit = finder.castView(view, R.id.topup_card_name_edit, "field 'nameEdit'");
    view = finder.findRequiredView(source, R.id.topup_card_phone_edit, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.topup_card_phone_edit, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.topup_card_amount_edit, "field 'amountEdit'");
    target.amountEdit = finder.castView(view, R.id.topup_card_amount_edit, "field 'amountEdit'");
    // This one view is both the amountNext field and the source of onNextClick, so its description
    // names both members.
    view = finder.findRequiredView(source, R.id.topup_card_amount_next, "field 'amountNext' and method 'onNextClick'");
    target.amountNext = finder.castView(view, R.id.topup_card_amount_next, "field 'amountNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onNextClick();
      }
    });
  }

  /**
   * Clears only the references; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.nameEdit = null;
    target.phoneEdit = null;
    target.amountEdit = null;
    target.amountNext = null;
  }
}
