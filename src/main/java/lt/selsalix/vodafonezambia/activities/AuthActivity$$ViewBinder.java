/*
 * Wires the auth screen's layout views into an AuthActivity instance and back out again. bind
 * looks up each required view by id in the given source, casts it to the field's declared type
 * where needed, and stores it on the target's fields. It also attaches click listeners that call
 * the activity's login and resend handlers. unbind clears the same thirteen fields so the activity
 * no longer holds the views. The click listeners set in bind are not removed by unbind.
 */
package lt.selsalix.vodafonezambia.activities;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.views.LoadingButton;
import lt.selsalix.vodafonezambia.views.MyEditText;

public class AuthActivity$$ViewBinder<T extends AuthActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field or method being bound, and it appears in the error
   * that is raised when the view is absent or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auth_logo, "field 'logo'");
    target.logo = view;
    view = finder.findRequiredView(source, R.id.auth_logo_light, "field 'logoLight'");
    target.logoLight = view;
    view = finder.findRequiredView(source, R.id.auth_logo_container, "field 'logoContainer'");
    target.logoContainer = view;
    // One view serves both as the login field and as the click source for OnLoginClick, so it is
    // looked up once and reused for the listener below.
    view = finder.findRequiredView(source, R.id.auth_login, "field 'login' and method 'OnLoginClick'");
    target.login = (LoadingButton) finder.castView(view, R.id.auth_login, "field 'login'");
    // The debouncing listener drops quick repeat taps, so one burst of taps leads to a single
    // OnLoginClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.auth_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.auth_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.auth_description, "field 'description'");
    target.description = (TextView) finder.castView(view, R.id.auth_description, "field 'description'");
    view = finder.findRequiredView(source, R.id.auth_resend_1, "field 'resend'");
    target.resend = (TextView) finder.castView(view, R.id.auth_resend_1, "field 'resend'");
    view = finder.findRequiredView(source, R.id.auth_layout_container, "field 'layoutContainer'");
    target.layoutContainer = view;
    view = finder.findRequiredView(source, R.id.auth_code_edit, "field 'codeEdit'");
    target.codeEdit = (MyEditText) finder.castView(view, R.id.auth_code_edit, "field 'codeEdit'");
    view = finder.findRequiredView(source, R.id.auth_phone_edit, "field 'phoneEdit'");
    target.phoneEdit = (MyEditText) finder.castView(view, R.id.auth_phone_edit, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.auth_country_spinner, "field 'spinner'");
    target.spinner = (Spinner) finder.castView(view, R.id.auth_country_spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.auth_country_spinner_divider, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.auth_language_spinner, "field 'languageSpinner'");
    target.languageSpinner = (Spinner) finder.castView(view, R.id.auth_language_spinner, "field 'languageSpinner'");
    // The resend layout is only a click target and has no field on the activity, so nothing for it
    // is cleared in unbind.
    view = finder.findRequiredView(source, R.id.auth_resend_layout, "method 'OnResendClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnResendClick();
      }
    });
  }

  /**
   * Only fields are set to null here; the views keep the listeners attached in bind.
   */
  @Override public void unbind(T target) {
    target.logo = null;
    target.logoLight = null;
    target.logoContainer = null;
    target.login = null;
    target.title = null;
    target.description = null;
    target.resend = null;
    target.layoutContainer = null;
    target.codeEdit = null;
    target.phoneEdit = null;
    target.spinner = null;
    target.divider = null;
    target.languageSpinner = null;
  }
}
