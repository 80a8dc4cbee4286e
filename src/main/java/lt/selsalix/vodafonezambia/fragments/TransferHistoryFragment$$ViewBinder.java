/*
 * Binds the history fragment's recycler and progress bar views from a layout into its fields in
 * bind, and clears both fields again in unbind.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.views.ColoredProgressBar;

public class TransferHistoryFragment$$ViewBinder<T extends lt.selsalix.vodafonezambia.fragments.TransferHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails if the id is missing, and the quoted field description names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.transfer_history_recycler, "field 'historyList'");
    target.historyList = finder.castView(view, R.id.transfer_history_recycler, "field 'historyList'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress_bar, "field 'progress'");
  }

  /**
   * Nulling the fields drops the fragment's references to the views, so they are not kept after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.historyList = null;
    target.progress = null;
  }
}
