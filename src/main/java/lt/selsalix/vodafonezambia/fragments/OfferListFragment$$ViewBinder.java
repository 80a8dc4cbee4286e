/*
 * Binds OfferListFragment's recycler, title and progress bar fields to their views by id and nulls
 * them again on unbind.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;

import butterknife.ButterKnife;

import lt.selsalix.vodafonezambia.R;

public class OfferListFragment$$ViewBinder<T extends OfferListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * No listeners are attached here, so target needs no final modifier. A missing id or a view of
   * the wrong type raises an error naming the field.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;

    view = (View) finder.findRequiredView(source, R.id.offers_recycler,
            "field 'offerList'");
    target.offerList = finder.castView(view, R.id.offers_recycler, "field 'offerList'");
    view = (View) finder.findRequiredView(source, R.id.offer_list_title,
            "field 'title'");
    target.title = finder.castView(view, R.id.offer_list_title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress_bar, "field 'progress'");
  }

  @Override public void unbind(T target) {
    target.offerList = null;
    target.title = null;
    target.progress = null;
  }
}
