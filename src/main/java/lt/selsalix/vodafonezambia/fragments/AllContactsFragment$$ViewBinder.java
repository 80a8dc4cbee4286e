/*
 * Binds the views of AllContactsFragment. bind looks up three required views by id, casts them
 * into the target's fields and wires the add button to onAddClick. unbind sets those fields back
 * to null.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lt.selsalix.vodafonezambia.R;

public class AllContactsFragment$$ViewBinder<T extends AllContactsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_contacts_recycler, "field 'contactList'");
    target.contactList = finder.castView(view, R.id.all_contacts_recycler, "field 'contactList'");
    view = finder.findRequiredView(source, R.id.all_contacts_edit, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.all_contacts_edit, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.all_contacts_sub_title, "field 'subTitle'");
    target.subTitle = finder.castView(view, R.id.all_contacts_sub_title, "field 'subTitle'");
    // The add button is not stored in a field. Its debouncing listener drops rapid repeat clicks
    // before it calls onAddClick.
    view = finder.findRequiredView(source, R.id.all_contacts_add, "method 'onAddClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  /**
   * Clears only the three view fields; the click listener stays on the view itself.
   */
  @Override public void unbind(T target) {
    target.contactList = null;
    target.phoneEdit = null;
    target.subTitle = null;
  }
}
