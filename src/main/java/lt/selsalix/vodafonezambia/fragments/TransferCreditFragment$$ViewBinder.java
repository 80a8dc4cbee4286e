/*
 * Binds the transfer screen's title, tab strip, view pager and warning text to the target fragment
 * and gathers the two tab views into its tabs list. unbind nulls all five fields.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;

import butterknife.ButterKnife;

import lt.selsalix.vodafonezambia.R;

public class TransferCreditFragment$$ViewBinder<T extends TransferCreditFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.transfer_title, "field 'title'");
    target.title = finder.castView(view, R.id.transfer_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.transfer_tabs, "field 'tabsLayout'");
    target.tabsLayout = view;
    view = finder.findRequiredView(source, R.id.transfer_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.transfer_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.transfer_warning, "field 'warning'");
    target.warning = finder.castView(view, R.id.transfer_warning, "field 'warning'");
    // listOf keeps argument order, so tabs.get(0) is the now tab and tabs.get(1) the history tab.
    // TransferCreditFragment relies on that order when it maps pager positions to tabs.
    target.tabs = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.transfer_tab_now, "field 'tabs'"), 
        finder.<View>findRequiredView(source, R.id.transfer_tab_history, "field 'tabs'"));
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.tabsLayout = null;
    target.mViewPager = null;
    target.warning = null;
    target.tabs = null;
  }
}
