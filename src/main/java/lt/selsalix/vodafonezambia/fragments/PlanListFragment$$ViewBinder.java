/*
 * Binds the plan list fragment's RecyclerView and ColoredProgressBar fields to their layout views,
 * failing through findRequiredView if either id is missing. Unbind clears both fields so the
 * fragment stops holding the views.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.views.ColoredProgressBar;

public class PlanListFragment$$ViewBinder<T extends PlanListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plan_list, "field 'planList'");
    target.planList = finder.<RecyclerView>castView(view, R.id.plan_list, "field 'planList'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress'");
    target.progress = finder.<ColoredProgressBar>castView(view, R.id.progress_bar, "field 'progress'");
  }

  @Override public void unbind(T target) {
    target.planList = null;
    target.progress = null;
  }
}
