/*
 * Connects StoreListFragment's recycler, location hint text and progress bar fields to views found
 * by id in the source, and nulls them on unbind. Required lookups fail when an id is absent,
 * castView checks each type, and the quoted field label appears only in those error messages.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.views.ColoredProgressBar;
import lt.selsalix.vodafonezambia.views.MyRecyclerView;

public class StoreListFragment$$ViewBinder<T extends StoreListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.store_recycler, "field 'list'");
    target.list = (MyRecyclerView) finder.castView(view, R.id.store_recycler, "field 'list'");
    view = (View) finder.findRequiredView(source, R.id.store_location, "field 'enableLocation'");
    target.enableLocation = (TextView) finder.castView(view, R.id.store_location, "field 'enableLocation'");
    view = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'progress'");
    target.progress = (ColoredProgressBar) finder.castView(view, R.id.progress_bar, "field 'progress'");
  }

  /**
   * After this runs the three fields are null, so code touching them must run only while bound.
   */
  @Override public void unbind(T target) {
    target.list = null;
    target.enableLocation = null;
    target.progress = null;
  }
}
