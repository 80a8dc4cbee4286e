/*
 * Binds a PaymentHistoryFragment to its layout. bind fetches each required view by id, casts it to
 * the field's type, assigns it, and attaches click handlers to the two clickable views. Tapping
 * the top panel calls OnHistoryClick and tapping the payment history button calls onTopUpClick,
 * both through ButterKnife's debouncing listener, which drops rapid repeat taps. unbind nulls all
 * seven fields set here.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.views.ColoredProgressBar;

public class PaymentHistoryFragment$$ViewBinder<T extends PaymentHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a layout without one of these ids makes bind fail with the quoted
    // field description.
    view = finder.findRequiredView(source, R.id.payment_history_container, "field 'historyContainer'");
    target.historyContainer = finder.castView(view, R.id.payment_history_container, "field 'historyContainer'");
    view = finder.findRequiredView(source, R.id.history_list, "field 'historyList'");
    target.historyList = finder.castView(view, R.id.history_list, "field 'historyList'");
    view = finder.findRequiredView(source, R.id.top_panel, "field 'topPanel' and method 'OnHistoryClick'");
    target.topPanel = finder.castView(view, R.id.top_panel, "field 'topPanel'");
    // The listener goes on view while it still refers to the top panel. view is reassigned to the
    // next lookup right after, so this order ties the handler to the right view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnHistoryClick();
        }
      });
    view = finder.findRequiredView(source, R.id.payment_history_current_balance, "field 'moneyBalanceText'");
    target.moneyBalanceText = finder.castView(view, R.id.payment_history_current_balance, "field 'moneyBalanceText'");
    view = finder.findRequiredView(source, R.id.chevron, "field 'chevron'");
    target.chevron = finder.castView(view, R.id.chevron, "field 'chevron'");
    view = finder.findRequiredView(source, R.id.payment_history_button, "field 'topupButton' and method 'onTopUpClick'");
    target.topupButton = finder.castView(view, R.id.payment_history_button, "field 'topupButton'");
    // view now holds the payment history button, so this handler sends its taps to onTopUpClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTopUpClick();
        }
      });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress_bar, "field 'progress'");
  }

  /**
   * Clearing the fields lets the fragment drop its references to the views once its view hierarchy
   * goes away.
   */
  @Override public void unbind(T target) {
    target.historyContainer = null;
    target.historyList = null;
    target.topPanel = null;
    target.moneyBalanceText = null;
    target.chevron = null;
    target.topupButton = null;
    target.progress = null;
  }
}
