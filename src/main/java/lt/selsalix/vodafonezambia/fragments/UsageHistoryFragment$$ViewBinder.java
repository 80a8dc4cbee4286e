/*
 * Fills the usage history fragment's eight view fields from the given source. Each id is looked up
 * as required and cast to the field's type, except the filter container, which is stored as a
 * plain View. unbind sets every field back to null, so the fragment keeps no reference to the
 * views after that call.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;

import butterknife.ButterKnife;

import lt.selsalix.vodafonezambia.R;

public class UsageHistoryFragment$$ViewBinder<T extends lt.selsalix.vodafonezambia.fragments.UsageHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string passed with each lookup names the target field, so a missing id in the layout can
    // be traced back to that field.
    view = finder.findRequiredView(source, R.id.usage_history_recycler, "field 'historyList'");
    target.historyList = finder.castView(view, R.id.usage_history_recycler, "field 'historyList'");
    view = finder.findRequiredView(source, R.id.usage_history_title, "field 'title'");
    target.title = finder.castView(view, R.id.usage_history_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.usage_history_empty, "field 'empty'");
    target.empty = finder.castView(view, R.id.usage_history_empty, "field 'empty'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress_bar, "field 'progress'");
    view = finder.findRequiredView(source, R.id.usage_history_filter, "field 'filtersContainer'");
    target.filtersContainer = view;
    view = finder.findRequiredView(source, R.id.usage_history_filter_rows, "field 'filterRows'");
    target.filterRows = finder.castView(view, R.id.usage_history_filter_rows, "field 'filterRows'");
    view = finder.findRequiredView(source, R.id.usage_history_filter_date_from, "field 'filterDateFrom'");
    target.filterDateFrom = finder.castView(view, R.id.usage_history_filter_date_from, "field 'filterDateFrom'");
    view = finder.findRequiredView(source, R.id.usage_history_filter_date_to, "field 'filterDateTo'");
    target.filterDateTo = finder.castView(view, R.id.usage_history_filter_date_to, "field 'filterDateTo'");
  }

  /**
   * After this call, any use of these fields in the fragment meets null until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.historyList = null;
    target.title = null;
    target.empty = null;
    target.progress = null;
    target.filtersContainer = null;
    target.filterRows = null;
    target.filterDateFrom = null;
    target.filterDateTo = null;
  }
}
