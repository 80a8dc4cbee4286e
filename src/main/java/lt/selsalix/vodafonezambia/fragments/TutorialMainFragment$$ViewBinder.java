/*
 * Fills the tutorial fragment's four view fields from the given source. Each id is looked up as
 * required, the pager and the circle indicator are cast to their field types, and the two plain
 * View fields take the found view as it is. unbind nulls all four fields.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;

import butterknife.ButterKnife;

import lt.selsalix.vodafonezambia.R;

public class TutorialMainFragment$$ViewBinder<T extends lt.selsalix.vodafonezambia.fragments.TutorialMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tutorial_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.tutorial_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tutorial_circles, "field 'circles'");
    target.circles = finder.castView(view, R.id.tutorial_circles, "field 'circles'");
    view = finder.findRequiredView(source, R.id.tutorial_container, "field 'container'");
    // No cast is needed because the field is declared as View.
    target.container = view;
    view = finder.findRequiredView(source, R.id.tutorial_content_view, "field 'contentView'");
    target.contentView = view;
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.circles = null;
    target.container = null;
    target.contentView = null;
  }
}
