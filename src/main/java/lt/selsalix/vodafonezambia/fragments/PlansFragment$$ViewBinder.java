/*
 * Binds the plans screen's title, tab container, voice/SMS tab and ViewPager. It also builds a
 * list of the three tab views in the order data, voice/SMS, social, and that order fixes the
 * indices PlansFragment passes to checkTab. The voice/SMS view is looked up twice, once on its own
 * and once inside the list. Unbind sets every field to null, including the list.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import lt.selsalix.vodafonezambia.R;

public class PlansFragment$$ViewBinder<T extends PlansFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plans_title, "field 'title'");
    target.title = finder.<TextView>castView(view, R.id.plans_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.plans_tabs, "field 'tabsLayout'");
    target.tabsLayout = view;
    view = finder.findRequiredView(source, R.id.plans_tab_voicesms, "field 'voiceSms'");
    target.voiceSms = view;
    view = finder.findRequiredView(source, R.id.plans_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.<ViewPager>castView(view, R.id.plans_view_pager, "field 'mViewPager'");
    target.tabs = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.plans_tab_data, "field 'tabs'"),
        finder.<View>findRequiredView(source, R.id.plans_tab_voicesms, "field 'tabs'"),
        finder.<View>findRequiredView(source, R.id.plans_tab_social, "field 'tabs'")
    );
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.tabsLayout = null;
    target.voiceSms = null;
    target.mViewPager = null;
    target.tabs = null;
  }
}
