/*
 * Looks up the six views of the SuccessFragment layout by id and stores them in the fragment's
 * fields. The text views and the web view are cast to their field types, while the tick, progress
 * and root are kept as plain View. unbind nulls the same six fields so the fragment stops holding
 * the views.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;

import butterknife.ButterKnife;

import lt.selsalix.vodafonezambia.R;

public class SuccessFragment$$ViewBinder<T extends lt.selsalix.vodafonezambia.fragments.SuccessFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup goes through findRequiredView, so a layout missing one of these ids fails
    // binding instead of leaving a field null. The quoted field name is used in that error
    // message.
    view = finder.findRequiredView(source, R.id.success_text, "field 'text'");
    target.text = finder.castView(view, R.id.success_text, "field 'text'");
    view = finder.findRequiredView(source, R.id.success_sub_text, "field 'subText'");
    target.subText = finder.castView(view, R.id.success_sub_text, "field 'subText'");
    view = finder.findRequiredView(source, R.id.success_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.success_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.success_tick, "field 'tick'");
    target.tick = view;
    view = finder.findRequiredView(source, R.id.success_progress, "field 'progress'");
    target.progress = view;
    view = finder.findRequiredView(source, R.id.success, "field 'rootContainer'");
    target.rootContainer = view;
  }

  @Override public void unbind(T target) {
    target.text = null;
    target.subText = null;
    target.webView = null;
    target.tick = null;
    target.progress = null;
    target.rootContainer = null;
  }
}
