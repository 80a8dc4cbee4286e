/*
 * Connects HelpFragment to its layout. bind stores the list, container and web view in the
 * fragment's fields and sends clicks on the exit, call, messenger and chat views to the matching
 * handlers. unbind clears only the three fields.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lt.selsalix.vodafonezambia.R;

public class HelpFragment$$ViewBinder<T extends lt.selsalix.vodafonezambia.fragments.HelpFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.help_list, "field 'list'");
    target.list = finder.castView(view, R.id.help_list, "field 'list'");
    // The container field is a plain View, so the found view is assigned directly without a cast.
    view = finder.findRequiredView(source, R.id.help_container, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.help_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.help_webview, "field 'webView'");
    // These four views are looked up only to attach listeners. findRequiredView still throws if
    // any of them is absent, including the messenger entry that HelpFragment may hide.
    view = finder.findRequiredView(source, R.id.help_exit, "method 'onExitClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onExitClick();
        }
      });
    view = finder.findRequiredView(source, R.id.help_call_us, "method 'onCallClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCallClick();
        }
      });
    view = finder.findRequiredView(source, R.id.help_messenger, "method 'onMessengerClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onMessengerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.help_chat_us, "method 'onChatClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onChatClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // The click listeners set in bind stay on their views after this.
    target.list = null;
    target.container = null;
    target.webView = null;
  }
}
