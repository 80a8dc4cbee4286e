/*
 * Connects StoreFinderFragment's title, tab strip and pager fields to views in the given source by
 * id, and clears them on unbind. Each lookup uses findRequiredView, so a missing id fails at bind
 * time, and castView checks the view's type; the quoted field name only labels those errors.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import lt.selsalix.vodafonezambia.R;

public class StoreFinderFragment$$ViewBinder<T extends StoreFinderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.store_finder_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.store_finder_title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.store_finder_tabs, "field 'tabsLayout'");
    target.tabsLayout = (ViewGroup) finder.castView(view, R.id.store_finder_tabs, "field 'tabsLayout'");
    view = (View) finder.findRequiredView(source, R.id.store_finder_view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.store_finder_view_pager, "field 'mViewPager'");
  }

  /**
   * Nulling the fields lets the fragment drop its references to the old view hierarchy.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.tabsLayout = null;
    target.mViewPager = null;
  }
}
