/*
 * Binds the recycler and the add-person text view of TopContactsFragment by id. It also routes
 * clicks on the add view to addClick, and unbind clears both fields.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lt.selsalix.vodafonezambia.R;

public class TopContactsFragment$$ViewBinder<T extends lt.selsalix.vodafonezambia.fragments.TopContactsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.transfer_now_recycler, "field 'contactList'");
    target.contactList = finder.castView(view, R.id.transfer_now_recycler, "field 'contactList'");
    view = finder.findRequiredView(source, R.id.transfer_now_add_person, "field 'add' and method 'addClick'");
    target.add = finder.castView(view, R.id.transfer_now_add_person, "field 'add'");
    // DebouncingOnClickListener ignores a click that comes right after another one, so a quick
    // double tap calls addClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.contactList = null;
    target.add = null;
  }
}
