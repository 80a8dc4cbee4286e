/*
 * Connects OfferFragment's view fields to the views of its layout and clears them again. bind
 * looks up each id in source and stores the view in the matching field. It also puts click
 * listeners on the card and mobile buttons that call the fragment's handlers. unbind nulls every
 * field that bind set, so the fragment keeps no views after teardown. bind must run before the
 * fragment touches any of these fields.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lt.selsalix.vodafonezambia.R;

public class OfferFragment$$ViewBinder<T extends OfferFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the two anonymous click listeners capture it. The description string
   * passed to each lookup names the field in the error ButterKnife raises when a required id is
   * absent or its view has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;

    view = (View) finder.findRequiredView(source, R.id.offer_amount,
            "field 'amount'");
    target.amount = finder.castView(view, R.id.offer_amount, "field 'amount'");
    view = (View) finder.findRequiredView(source, R.id.offer_description,
            "field 'description'");
    target.description = finder.castView(view, R.id.offer_description, "field 'description'");
    view = (View) finder.findRequiredView(source, R.id.offer_validity,
            "field 'validity'");
    target.validity = finder.castView(view, R.id.offer_validity, "field 'validity'");
    view = (View) finder.findRequiredView(source, R.id.offer_cost, "field 'cost'");
    target.cost = finder.castView(view, R.id.offer_cost, "field 'cost'");
    view = (View) finder.findRequiredView(source, R.id.offer_buy_now,
            "field 'buyNow'");
    target.buyNow = finder.castView(view, R.id.offer_buy_now, "field 'buyNow'");
    view = (View) finder.findRequiredView(source, R.id.offer_buy_card,
            "field 'buyCard' and method 'onBuyCardClick'");
    target.buyCard = finder.castView(view, R.id.offer_buy_card, "field 'buyCard'");
    // A DebouncingOnClickListener filters rapid repeat clicks, so a quick burst of taps calls
    // onBuyCardClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBuyCardClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.offer_buy_mobile,
            "field 'buyMobile' and method 'onBuyMobileClick'");
    target.buyMobile = finder.castView(view, R.id.offer_buy_mobile, "field 'buyMobile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBuyMobileClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.offer_gift_container,
            "field 'giftContainer'");
    // giftContainer is declared as a plain View, so it is stored without a cast.
    target.giftContainer = view;
    view = (View) finder.findRequiredView(source, R.id.offer_cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.offer_cancel, "field 'cancel'");
    view = (View) finder.findRequiredView(source, R.id.offer_gift_number,
            "field 'number'");
    target.number = finder.castView(view, R.id.offer_gift_number, "field 'number'");
  }

  @Override public void unbind(T target) {
    target.amount = null;
    target.description = null;
    target.validity = null;
    target.cost = null;
    target.buyNow = null;
    target.buyCard = null;
    target.buyMobile = null;
    target.giftContainer = null;
    target.cancel = null;
    target.number = null;
  }
}
