/*
 * Binds the code input and confirm button of the top-up code screen to the target fragment and
 * sends the button's clicks to onCodeClick. unbind nulls both fields.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lt.selsalix.vodafonezambia.R;

public class TopUpCodeFragment$$ViewBinder<T extends lt.selsalix.vodafonezambia.fragments.TopUpCodeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topup_code_edit, "field 'codeEdit'");
    target.codeEdit = finder.castView(view, R.id.topup_code_edit, "field 'codeEdit'");
    // The description names both the field and the method because this one view supplies both the
    // field value and the click source.
    view = finder.findRequiredView(source, R.id.topup_code_confirm, "field 'codeConfirm' and method 'onCodeClick'");
    target.codeConfirm = finder.castView(view, R.id.topup_code_confirm, "field 'codeConfirm'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession after the first, so
    // a fast double tap reaches onCodeClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCodeClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.codeEdit = null;
    target.codeConfirm = null;
  }
}
