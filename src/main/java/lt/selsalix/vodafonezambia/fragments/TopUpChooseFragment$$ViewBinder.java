/*
 * Looks up each view of the top-up method chooser by its resource ID in the given source and
 * stores it in the matching field of the target fragment. unbind sets the same fields back to
 * null. bind must run before the fragment reads any of these fields, and after unbind those views
 * are no longer referenced by the fragment.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;

import butterknife.ButterKnife;

import lt.selsalix.vodafonezambia.R;

public class TopUpChooseFragment$$ViewBinder<T extends lt.selsalix.vodafonezambia.fragments.TopUpChooseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the ID is missing, so any layout
    // given to this fragment must contain all seven views.
    view = finder.findRequiredView(source, R.id.topup_choose_method_title, "field 'title'");
    target.title = view;
    view = finder.findRequiredView(source, R.id.topup_code_label, "field 'codeLabel'");
    // castView narrows the plain View to the field's TextView type. title and the three method
    // rows are declared as plain Views and are assigned without a cast.
    target.codeLabel = finder.castView(view, R.id.topup_code_label, "field 'codeLabel'");
    view = finder.findRequiredView(source, R.id.topup_card_label, "field 'cardLabel'");
    target.cardLabel = finder.castView(view, R.id.topup_card_label, "field 'cardLabel'");
    view = finder.findRequiredView(source, R.id.topup_code_method, "field 'codeMethod'");
    target.codeMethod = view;
    view = finder.findRequiredView(source, R.id.topup_card_method, "field 'cardMethod'");
    target.cardMethod = view;
    view = finder.findRequiredView(source, R.id.topup_mobile_money_method, "field 'mobileMoneyMethod'");
    target.mobileMoneyMethod = view;
    view = finder.findRequiredView(source, R.id.topup_choose_method_cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.topup_choose_method_cancel, "field 'cancel'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.codeLabel = null;
    target.cardLabel = null;
    target.codeMethod = null;
    target.cardMethod = null;
    target.mobileMoneyMethod = null;
    target.cancel = null;
  }
}
