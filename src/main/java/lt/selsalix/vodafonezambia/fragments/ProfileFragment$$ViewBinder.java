/*
 * Looks up every view the profile fragment needs from a layout source and stores each one in the
 * matching field of the target. Typed views are cast to TextView, EditText, ScrollView,
 * LinearLayout or LoadingButton, while the row containers are kept as plain View. The four
 * LoadingButtons also get debounced click listeners that call the target's save, save-password,
 * enable and disable handlers. bind must run before the fragment touches any of these fields, and
 * unbind sets them all back to null.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.views.LoadingButton;

/**
 * Typed on the fragment class or any subclass of it, so the same binder fills the protected fields
 * of either.
 */
public class ProfileFragment$$ViewBinder<T extends lt.selsalix.vodafonezambia.fragments.ProfileFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * target is final because the click listeners built below capture it and call its handlers
     * later. Each lookup goes through findRequiredView, which fails with the quoted field
     * description when the id is absent from source. It then goes through castView, which checks
     * the view's type against the field. A layout missing any one of these ids therefore stops
     * binding at that lookup, and the fields after it stay unset.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // One scratch variable is reused for every lookup, so it refers only to the most recently
        // found view.
        View view;
        view = finder.findRequiredView(source, R.id.profile_title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.profile_title, "field 'title'");

        view = finder.findRequiredView(source, R.id.profile_items_layout, "field 'items'");
        target.items = (LinearLayout) finder.castView(view, R.id.profile_items_layout, "field 'items'");

        view = finder.findRequiredView(source, R.id.profile_items_scroll, "field 'scrollView'");
        target.scrollView = (ScrollView) finder.castView(view, R.id.profile_items_scroll, "field 'scrollView'");

        // The row containers from here on are stored as plain View with no cast, since the
        // fragment only reads their visibility and searches inside them by id.
        view = finder.findRequiredView(source, R.id.profile_nationality_layout, "field 'nationalityLayout'");
        target.nationalityLayout = view;

        view = finder.findRequiredView(source, R.id.profile_country_layout, "field 'countryLayout'");
        target.countryLayout = view;

        view = finder.findRequiredView(source, R.id.profile_document_id_layout, "field 'documentIdLayout'");
        target.documentIdLayout = view;

        view = finder.findRequiredView(source, R.id.profile_name_layout, "field 'nameLayout'");
        target.nameLayout = view;

        view = finder.findRequiredView(source, R.id.profile_surname_layout, "field 'surnameLayout'");
        target.surnameLayout = view;

        view = finder.findRequiredView(source, R.id.profile_address_layout, "field 'addressLayout'");
        target.addressLayout = view;

        view = finder.findRequiredView(source, R.id.profile_birthdate_layout, "field 'birthdateLayout'");
        target.birthdateLayout = view;

        view = finder.findRequiredView(source, R.id.profile_email_layout, "field 'emailLayout'");
        target.emailLayout = view;

        view = finder.findRequiredView(source, R.id.profile_contact_layout, "field 'contactLayout'");
        target.contactLayout = view;

        view = finder.findRequiredView(source, R.id.profile_username_layout, "field 'usernameLayout'");
        target.usernameLayout = view;

        view = finder.findRequiredView(source, R.id.profile_new_username_layout, "field 'newUsernameLayout'");
        target.newUsernameLayout = view;

        view = finder.findRequiredView(source, R.id.profile_password_layout, "field 'passwordLayout'");
        target.passwordLayout = view;

        view = finder.findRequiredView(source, R.id.profile_new_password_layout, "field 'newPasswordLayout'");
        target.newPasswordLayout = view;

        view = finder.findRequiredView(source, R.id.profile_password_label, "field 'passwordLabel'");
        target.passwordLabel = (TextView) finder.castView(view, R.id.profile_password_label, "field 'passwordLabel'");

        view = finder.findRequiredView(source, R.id.profile_password_edit, "field 'passwordEdit'");
        target.passwordEdit = (EditText) finder.castView(view, R.id.profile_password_edit, "field 'passwordEdit'");

        view = finder.findRequiredView(source, R.id.profile_new_password_label, "field 'newPasswordLabel'");
        target.newPasswordLabel = (TextView) finder.castView(view, R.id.profile_new_password_label, "field 'newPasswordLabel'");

        view = finder.findRequiredView(source, R.id.profile_new_password_edit, "field 'newPasswordEdit'");
        target.newPasswordEdit = (EditText) finder.castView(view, R.id.profile_new_password_edit, "field 'newPasswordEdit'");

        // The description names both the field and the click handler, because this one view serves
        // as both; the listener below is attached to the same view that was just cast.
        view = finder.findRequiredView(source, R.id.item_profile_save_button, "field 'saveButton' and method 'onSaveClick'");
        target.saveButton = (LoadingButton) finder.castView(view, R.id.item_profile_save_button, "field 'saveButton'");
        // DebouncingOnClickListener routes clicks to doClick and drops repeats that arrive while a
        // click is still being handled, so a fast double tap does not call onSaveClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSaveClick();
            }
        });

        view = finder.findRequiredView(source, R.id.profile_save_password, "field 'savePasswordButton' and method 'onSavePasswordClick'");
        target.savePasswordButton = (LoadingButton) finder.castView(view, R.id.profile_save_password, "field 'savePasswordButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSavePasswordClick();
            }
        });
        // Enable and disable follow the same pattern: cast into the field, then attach a debounced
        // listener calling onEnableClick or onDisableClick.
        view = finder.findRequiredView(source, R.id.profile_enable_paygo, "field 'enableButton' and method 'onEnableClick'");
        target.enableButton = (LoadingButton) finder.castView(view, R.id.profile_enable_paygo, "field 'enableButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEnableClick();
            }
        });
        view = finder.findRequiredView(source, R.id.profile_disable_paygo, "field 'disableButton' and method 'onDisableClick'");
        target.disableButton = (LoadingButton) finder.castView(view, R.id.profile_disable_paygo, "field 'disableButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDisableClick();
            }
        });
    }

    /**
     * Nulls every field that bind filled, in the same order, so the fragment keeps no references
     * to the views; none of these fields may be used after this call until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.title = null;
        target.items = null;
        target.scrollView = null;
        target.nationalityLayout = null;
        target.countryLayout = null;
        target.documentIdLayout = null;
        target.nameLayout = null;
        target.surnameLayout = null;
        target.addressLayout = null;
        target.birthdateLayout = null;
        target.emailLayout = null;
        target.contactLayout = null;
        target.usernameLayout = null;
        target.newUsernameLayout = null;
        target.passwordLayout = null;
        target.newPasswordLayout = null;
        target.passwordLabel = null;
        target.passwordEdit = null;
        target.newPasswordLabel = null;
        target.newPasswordEdit = null;
        target.saveButton = null;
        target.savePasswordButton = null;
        target.enableButton = null;
        target.disableButton = null;

    }
}
