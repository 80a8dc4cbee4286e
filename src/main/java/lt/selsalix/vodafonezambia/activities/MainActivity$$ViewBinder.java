/*
 * Looks up each required view of the main activity by id through the ButterKnife finder, casts the
 * typed ones and stores them in the activity's fields, and wires debounced click listeners to the
 * hamburger, logout item and close button. bind must run before any of these fields are used, and
 * unbind only clears the fields.
 */
package lt.selsalix.vodafonezambia.activities;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lt.selsalix.vodafonezambia.R;

public class MainActivity$$ViewBinder<T extends lt.selsalix.vodafonezambia.activities.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error with the given description when the id is absent from
    // source, so every binding here is mandatory. Fields typed as plain View need no cast.
    view = finder.findRequiredView(source, R.id.main_view, "field 'mainView'");
    target.mainView = view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.<DrawerLayout>castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.drawer_main, "field 'drawerMainList'");
    target.drawerMainList = finder.<ListView>castView(view, R.id.drawer_main, "field 'drawerMainList'");
    view = finder.findRequiredView(source, R.id.drawer_numbers, "field 'drawerNumberList'");
    target.drawerNumberList = finder.<ListView>castView(view, R.id.drawer_numbers, "field 'drawerNumberList'");
    view = finder.findRequiredView(source, R.id.drawer_item_chevron, "field 'drawerChevron'");
    target.drawerChevron = finder.<ImageView>castView(view, R.id.drawer_item_chevron, "field 'drawerChevron'");
    // A single lookup serves both the field and the click handler, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.hamburger, "field 'drawerIcon' and method 'OnDrawerClick'");
    target.drawerIcon = finder.<ImageView>castView(view, R.id.hamburger, "field 'drawerIcon'");
    // Clicks go through ButterKnife's debouncing listener, which suppresses rapid repeat clicks
    // before calling the activity method.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnDrawerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.auth_logo_container, "field 'logoContainer'");
    target.logoContainer = view;
    view = finder.findRequiredView(source, R.id.auth_logo, "field 'logo'");
    target.logo = view;
    view = finder.findRequiredView(source, R.id.auth_logo_light, "field 'logoLight'");
    target.logoLight = view;
    view = finder.findRequiredView(source, R.id.drawer_header_layout, "field 'drawerHeader'");
    target.drawerHeader = view;
    view = finder.findRequiredView(source, R.id.numbers_layout, "field 'drawerNumbersLayout'");
    target.drawerNumbersLayout = view;
    // The logout item and the close button get only a listener and no field, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.drawer_item_logout, "method 'OnLogoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnLogoutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.close_button, "method 'closeButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.closeButton();
        }
      });
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mainView = null;
    target.drawerLayout = null;
    target.drawerMainList = null;
    target.drawerNumberList = null;
    target.drawerChevron = null;
    target.drawerIcon = null;
    target.logoContainer = null;
    target.logo = null;
    target.logoLight = null;
    target.drawerHeader = null;
    target.drawerNumbersLayout = null;
  }
}
