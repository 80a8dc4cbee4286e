/*
 * Connects a TopUpCardsFragment to its card list and its swipe-refresh layout, and sends debounced
 * clicks on the add button to onAddClick. unbind clears the two stored fields.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lt.selsalix.vodafonezambia.R;

public class TopUpCardsFragment$$ViewBinder<T extends lt.selsalix.vodafonezambia.fragments.TopUpCardsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topup_card_list, "field 'cardList'");
    target.cardList = finder.castView(view, R.id.topup_card_list, "field 'cardList'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'swipeRefreshLayout'");
    // The add button is looked up only to attach its click handler and is kept in no field, which
    // is why unbind clears just two references.
    view = finder.findRequiredView(source, R.id.topup_card_add, "method 'onAddClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onAddClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.cardList = null;
    target.swipeRefreshLayout = null;
  }
}
