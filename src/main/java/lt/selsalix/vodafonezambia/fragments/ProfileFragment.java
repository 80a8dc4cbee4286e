/*
 * Shows and edits the user's profile as a fixed list of rows inside a scrolling layout.
 * onCreateView first fills the rows from an empty Profile, then asks the server for the real
 * profile and fills them again from the reply. setupFields maps each profile value to a row index,
 * and setupRow, hideRow and forceHideRow use BuildConfig.PROFILE_ROWS_TO_SHOW and the editable
 * flag to make each row hidden, read-only with a lock, or an EditText. A nationality spinner
 * switches rows 13 and 14 between a national id and a country plus passport id, and records the
 * choice in isLocalNationality, which onSaveClick reads to build the update. Save buttons send
 * profile, password and PayGo requests, and the scroll view animates up on resume and down before
 * the fragment finishes.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.Calendar;
import java.util.Date;

import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.VodafoneApp;
import lt.selsalix.vodafonezambia.event.FragmentFinishedEvent;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.NewProfileBody;
import lt.selsalix.vodafonezambia.models.Profile;
import lt.selsalix.vodafonezambia.models.UpdateProfileBody;
import lt.selsalix.vodafonezambia.models.UsernamePasswordBody;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.CustomAnimationUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.Toaster;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.utils.ValidationUtils;
import lt.selsalix.vodafonezambia.views.LoadingButton;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

/**
 * Row indices used throughout, by their labels: 0 name, 1 surname, 2 address, 3 gender, 4 birth
 * date, 5 PIN, 6 PUK or phone number, 7 email, 8 contact number, 9 id document, 10 and 11
 * username, 12 nationality, 13 country, 14 document id. Position 15 is not a child of items; it is
 * only the position checked for the password section.
 */
public class ProfileFragment extends BaseFragment {
    /**
     * Kept from onCreateView so onResume can reach its view tree observer.
     */
    private View rootView;
    /**
     * Starts true to match the spinner's default index 0. The spinner listener overwrites it, and
     * onSaveClick reads it to choose which document fields to send.
     */
    private boolean isLocalNationality = true;
    @Bind(R.id.profile_title)
    protected TextView title;
    @Bind(R.id.profile_items_layout)
    protected LinearLayout items;
    @Bind(R.id.profile_items_scroll)
    protected ScrollView scrollView;
    @Bind(R.id.profile_nationality_layout)
    protected View nationalityLayout;
    @Bind(R.id.profile_country_layout)
    protected View countryLayout;
    @Bind(R.id.profile_document_id_layout)
    protected View documentIdLayout;
    @Bind(R.id.profile_name_layout)
    protected View nameLayout;
    @Bind(R.id.profile_surname_layout)
    protected View surnameLayout;
    @Bind(R.id.profile_address_layout)
    protected View addressLayout;
    @Bind(R.id.profile_birthdate_layout)
    protected View birthdateLayout;
    @Bind(R.id.profile_email_layout)
    protected View emailLayout;
    @Bind(R.id.profile_contact_layout)
    protected View contactLayout;
    @Bind(R.id.profile_username_layout)
    protected View usernameLayout;
    @Bind(R.id.profile_new_username_layout)
    protected View newUsernameLayout;
    @Bind(R.id.profile_password_layout)
    protected View passwordLayout;
    @Bind(R.id.profile_new_password_layout)
    protected View newPasswordLayout;
    @Bind(R.id.profile_password_label)
    protected TextView passwordLabel;
    @Bind(R.id.profile_password_edit)
    protected EditText passwordEdit;
    @Bind(R.id.profile_new_password_label)
    protected TextView newPasswordLabel;
    @Bind(R.id.profile_new_password_edit)
    protected EditText newPasswordEdit;
    @Bind(R.id.item_profile_save_button)
    protected LoadingButton saveButton;
    @Bind(R.id.profile_save_password)
    protected LoadingButton savePasswordButton;
    @Bind(R.id.profile_enable_paygo)
    protected LoadingButton enableButton;
    @Bind(R.id.profile_disable_paygo)
    protected LoadingButton disableButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound fields are used right after this call, so the base class must have inflated
        // getLayoutId()'s layout and bound them by the time it returns.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        title.setText(getString(R.string.menu_my_profile));
        // BuildConfig.FLAVOR is upper-cased to match a Flavors constant, and valueOf throws if no
        // constant matches. Only the GHANA branch wires the back button; both branches hide
        // saveButton.
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                rootView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFragment();
                    }
                });
                saveButton.setVisibility(View.GONE);
                break;
            default:
                saveButton.setVisibility(View.GONE);
                break;
        }
        savePasswordButton.setVisibility(View.GONE);
        // A plain text class without suggestions, combined with a PasswordTransformationMethod,
        // keeps keyboard suggestions off while still masking the typed characters.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
        newPasswordEdit.setTransformationMethod(new PasswordTransformationMethod());
        enableButton.setVisibility(View.VISIBLE);
        disableButton.setVisibility(View.VISIBLE);
        // Filling from an empty Profile lays out every row with its label before the server
        // answers; getProfile then refills the rows with real values.
        setupFields(new Profile());
        getProfile();
        EditText addressEditText = addressLayout.findViewById(R.id.item_profile_edit);
        addressEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Next from the address field jumps to row 4, the birth date, and clicks its
                    // text. When that row is editable, the click opens the date picker set up in
                    // setupBirthdate. Returning false leaves the editor's default handling in
                    // place.
                    items.getChildAt(4).findViewById(R.id.item_profile_text).callOnClick();
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so animateUp runs once per
                // resume, after the views have been laid out and the scroll view has its size.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                animateUp();
            }
        });

    }

    /**
     * Hides both save buttons together with the username and password sections.
     */
    void hideUsernamePassword() {
        saveButton.setVisibility(View.GONE);
        savePasswordButton.setVisibility(View.GONE);
        usernameLayout.setVisibility(View.GONE);
        newUsernameLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);
        newPasswordLayout.setVisibility(View.GONE);
    }

    private void getProfile() {
        Api.services.profile(new MyCallback<BaseModel<Profile>>() {
            @Override
            public void success(BaseModel<Profile> myProfile, Response response) {
                // The reply may arrive after the fragment is detached or carry no data; in either
                // case the rows keep what they already show.
                if (isAdded() && myProfile.getData() != null) {
                    setupFields(myProfile.getData());
                }
            }
        });
    }

    /**
     * Rows 13 and 14 are force-hidden here before setupNationalityDropdown runs, so only the
     * nationality logic can show them again. Rows 10 and 11 always get empty, read-only values.
     */
    public void setupFields(@NonNull Profile profile) {
        setupRow(0, getString(R.string.profile_name), profile.getName(), profile.isEditable());
        setupRow(1, getString(R.string.profile_surname), profile.getSurname(), profile.isEditable());
        setupRow(2, getString(R.string.profile_address), profile.getAddress(), profile.isEditable());
        setupRow(3, getString(R.string.profile_gender), profile.getGender(), profile.isEditable());
        // A birth date of 0 counts as unset and shows today's date. If the row is editable, that
        // date also becomes the Date stored for saving.
        Date birthdate = (profile.getBirthDate() == 0) ?
                new Date() :
                new Date(profile.getBirthDate());
        setupBirthdate(4, getString(R.string.profile_birth_date),
                birthdate, profile.isEditable());
        // A PIN of 0 passes null, which leaves the read-only text empty. PIN and PUK rows are
        // never editable, whatever the profile says.
        setupRow(5, getString(R.string.profile_pin), (profile.getPin() != 0) ? String.valueOf(profile.getPin()) : null, false);
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                // On the GHANA flavor, row 6 keeps the PUK label but shows the visible phone
                // number.
                setupRow(6, getString(R.string.profile_puk), profile.getVisiblePhoneNumber(), false);
                break;
            default:
                setupRow(6, getString(R.string.profile_puk), (profile.getPuk() != 0) ? String.valueOf(profile.getPuk()) : null, false);
                break;
        }
        setupRow(7, getString(R.string.profile_email), profile.getEmail(), profile.isEditable());
        setupRow(8, getString(R.string.profile_contact_no), profile.getContactNumber(), profile.isEditable());
        // The national id wins when both ids are set. With neither id, row 9 is hidden regardless
        // of PROFILE_ROWS_TO_SHOW.
        if (profile.getNationalId() != null) {
            setupRow(9, getString(R.string.profile_nationalId), profile.getNationalId(), false);
        } else if (profile.getPassportId() != null) {
            setupRow(9, getString(R.string.profile_passportId), profile.getPassportId(), false);
        } else {
            forceHideRow(9);
        }
        setupRow(10, getString(R.string.profile_username), "", false);
        setupRow(11, getString(R.string.profile_username_new), "", false);
        forceHideRow(13);
        forceHideRow(14);
        setupNationalityDropdown(12, getString(R.string.profile_nationality), profile, getResources().getStringArray(R.array.profile_nationalities), profile.isEditable());
        // Position 15 only decides whether the password section is visible; it is never looked up
        // in items.
        setupPassword(15);
    }

    /**
     * Runs on the first fill and on every spinner change. Editable and local: the country row 13
     * is hidden and row 14 takes the national id. Editable and foreign: row 13 takes the country
     * and row 14 the passport id. Not editable: both rows are hidden. setupRow still consults
     * PROFILE_ROWS_TO_SHOW, so a row missing from that list stays hidden in every case.
     */
    private void setupNationality(Profile profile, boolean isThisNation, boolean isEditable){
        if (isEditable) {
            if (isThisNation) {
                forceHideRow(13);
                setupRow(14, getString(R.string.profile_nationalId), profile.getNationalId(), true);
            } else {
                setupRow(13, getString(R.string.profile_country), profile.getCountry(), true);
                setupRow(14, getString(R.string.profile_passportId), profile.getPassportId(), true);
            }
        } else {
            forceHideRow(13);
            forceHideRow(14);
        }
    }

    private void setupNationalityDropdown(int row, String label, final Profile profile, final String[] dropdownValues, final boolean editable) {
        if (!hideRow(row)) {
            ((TextView) items.getChildAt(row).findViewById(R.id.item_profile_label)).setText(label);
            TextView text = items.getChildAt(row).findViewById(R.id.item_profile_text);
            int selectedDropdownIndex = 0;
            // Index 0 is chosen when a national id exists or when neither id does; index 1 only
            // when just a passport id exists. dropdownValues must therefore hold at least two
            // entries.
            if (profile.getNationalId() != null) selectedDropdownIndex = 0;
            else if (profile.getPassportId() !=null) selectedDropdownIndex=1;
            text.setText(dropdownValues[selectedDropdownIndex]);
            Spinner spinner = items.getChildAt(row).findViewById(R.id.item_profile_spinner);
            ImageView lock = items.getChildAt(row).findViewById(R.id.item_profile_lock);
            if (editable) {
                spinner.setVisibility(View.VISIBLE);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_nationality, dropdownValues);
                spinner.setAdapter(adapter);
                spinner.setSelection(selectedDropdownIndex);
                // Each selection writes the shared isLocalNationality flag and immediately
                // rebuilds rows 13 and 14. Position 0 counts as local and any other position as
                // foreign.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        isLocalNationality = position == 0;
                        setupNationality(profile, isLocalNationality, profile.isEditable());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // With the spinner shown, the plain text and lock are hidden so that only one
                // control stands for the row.
                text.setVisibility(View.GONE);
                lock.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.VISIBLE);
                lock.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
            }
        } else {
            // When the nationality row itself is hidden, the non-editable path is forced so both
            // document rows are hidden too.
            setupNationality(profile, true, false);
        }
    }

    /**
     * Row 8, the contact number, is the last text field. setupRow gives it a Done key wired to
     * saveButton and gives every other row a Next key.
     */
    private static final int LAST_EDIT_TEXT_INDEX = 8;
    /**
     * Reads the EditText inside a row container; the row must contain an item_profile_edit view,
     * or the cast and read fail.
     */
    private String getEditableRowValue(View rowView) {
        return ((EditText) rowView.findViewById(R.id.item_profile_edit)).getText().toString();
    }

    /**
     * Editability comes from Profile.getCurrent, not from the rows on screen. Editable profiles
     * send a full UpdateProfileBody built from the row EditTexts and from the birth date stored as
     * the tag of the birth date text. That tag holds a Date only after setupBirthdate ran in
     * editable mode or the picker set one. Other profiles can change only email and contact
     * number, through editProfile.
     */
    @OnClick(R.id.item_profile_save_button)
    public void onSaveClick() {
        if (Profile.getCurrent(getContext()).isEditable()) {
            String address = getEditableRowValue(addressLayout);
            long birthDate = ((Date) birthdateLayout.findViewById(R.id.item_profile_text).getTag()).getTime();
            String contactNumber = getEditableRowValue(contactLayout);
            String email = getEditableRowValue(emailLayout);
            String name = getEditableRowValue(nameLayout);
            String surname = getEditableRowValue(surnameLayout);
            String country = null;
            String documentId = null;
            String nationalId = null;
            // Local: only nationalId is sent, and country and documentId stay null. Foreign:
            // country and documentId are sent, and nationalId stays null. Both are read from
            // documentIdLayout, and only while it is shown: a hidden row asks for no document, so
            // none is sent. A failed check stops the save before any request.
            if (documentIdLayout.getVisibility() != View.VISIBLE) {
            } else if (isLocalNationality){
                nationalId = getEditableRowValue(documentIdLayout);
                if (!ValidationUtils.checkNotEmpty(getActivity(), nationalId)) return;
            } else {
                country = getEditableRowValue(countryLayout);
                documentId = getEditableRowValue(documentIdLayout);
                if (!ValidationUtils.checkNotEmpty(getActivity(), documentId, country)) return;
            }

            // All five values must be non-empty before the request is built; otherwise nothing is
            // sent.
            if (ValidationUtils.checkNotEmpty(getActivity(), address, contactNumber, email, name, surname)) {
                UpdateProfileBody body = new UpdateProfileBody(address, birthDate, contactNumber, email, name, surname, documentId, country, nationalId);
                // saveButton is handed to the callback, and on success this code clears its
                // loading state itself before showing the toast.
                Api.services.updateProfile(body, new MyCallback<BaseModel<Profile>>(saveButton) {
                    @Override
                    public void success(BaseModel<Profile> myProfile, Response response) {
                        // The reply can arrive after the screen was left.
                        if (!isAdded()) {
                            return;
                        }
                        TrackerUtils.eventProfileEdit(getContext());
                        saveButton.setLoading(false);
                        Toaster.showInfo(getActivity(), R.string.success_profile_edit);
                        // The edited profile is shown again from the server reply.
                        if (myProfile.getData() != null) {
                            setupFields(myProfile.getData());
                        }
                    }
                });
            }
        } else {
            // Read straight from the email and contact EditTexts; no other row is read in this
            // branch.
            String newEmail = ((EditText) emailLayout.findViewById(R.id.item_profile_edit)).getText().toString();
            String newContactNo = ((EditText) contactLayout.findViewById(R.id.item_profile_edit)).getText().toString();
            if (ValidationUtils.checkNotEmpty(getActivity(), newEmail, newContactNo)) {
                Api.services.editProfile(new NewProfileBody(newEmail, newContactNo), new MyCallback<BaseModel>(saveButton) {
                    @Override
                    public void success(BaseModel baseModel, Response response) {
                        if (!isAdded()) {
                            return;
                        }
                        TrackerUtils.eventProfileEdit(getContext());
                        saveButton.setLoading(false);
                        Toaster.showInfo(getActivity(), R.string.success_profile_edit);
                    }
                });
            }
        }

    }

    /**
     * Both the old and the new password must be non-empty. The pair goes to editPassword as a
     * UsernamePasswordBody. On success, the button stops loading and a confirmation toast appears,
     * but only if the fragment is still added.
     */
    @OnClick(R.id.profile_save_password)
    public void onSavePasswordClick() {
        String oldPassword = passwordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        if (ValidationUtils.checkNotEmpty(getActivity(), oldPassword, newPassword)) {
            Api.services.editPassword(new UsernamePasswordBody(oldPassword, newPassword), new MyCallback<BaseModel>(savePasswordButton) {
                @Override
                public void success(BaseModel baseModel, Response response) {
                    if (!isAdded()) {
                        return;
                    }
                    TrackerUtils.eventProfileEdit(getContext());
                    savePasswordButton.setLoading(false);
                    Toaster.showInfo(getActivity(), R.string.password_change_success);
                }
            });

        }
    }

    /**
     * Sends payGoConfirm with enableButton handed to the callback. Success clears the button's
     * loading state and shows a toast, but only while the fragment is still added.
     */
    @OnClick(R.id.profile_enable_paygo)
    public void onEnableClick() {
        Api.services.payGoConfirm("", new MyCallback<BaseModel>(enableButton) {
            @Override
            public void success(BaseModel baseModel, Response response) {
                if (!isAdded()) {
                    return;
                }
                enableButton.setLoading(false);
                Toaster.showInfo(getActivity(), R.string.paygo_enable_success);
            }
        });
    }

    /**
     * Same flow as onEnableClick, using payGoDecline and disableButton.
     */
    @OnClick(R.id.profile_disable_paygo)
    public void onDisableClick() {
        Api.services.payGoDecline("", new MyCallback<BaseModel>(disableButton) {
            @Override
            public void success(BaseModel baseModel, Response response) {
                if (!isAdded()) {
                    return;
                }
                disableButton.setLoading(false);
                Toaster.showInfo(getActivity(), R.string.paygo_disable_success);
            }
        });
    }

    /**
     * Stops after hideRow when the row is not listed. Otherwise the IME action is set first: Done
     * for row 8 and Next for the rest. Then the value goes into the EditText for editable rows, or
     * into the locked TextView for read-only ones, and the unused control is hidden. Example:
     * setupRow(7, label, email, true) shows an editable email field with a Next key.
     */
    private void setupRow(int row, String label, String value, boolean editable) {
        if (!hideRow(row)) {
            ((TextView) items.getChildAt(row).findViewById(R.id.item_profile_label)).setText(label);
            TextView text = items.getChildAt(row).findViewById(R.id.item_profile_text);
            EditText edit = items.getChildAt(row).findViewById(R.id.item_profile_edit);
            ImageView lock = items.getChildAt(row).findViewById(R.id.item_profile_lock);
            if (row == LAST_EDIT_TEXT_INDEX) {
                edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                BasicUtils.buttonClickOnDone(edit, saveButton);
            } else {
                edit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            if (editable) {
                edit.setText(value);
                edit.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
                lock.setVisibility(View.GONE);
            } else {
                text.setText(value);
                text.setVisibility(View.VISIBLE);
                lock.setVisibility(View.VISIBLE);
                edit.setVisibility(View.GONE);
            }
        }
    }

    private void setupBirthdate(int row, String label, Date startDate, boolean editable) {
        if (!hideRow(row)) {
            // The date is formatted and first shown through setupRow as read-only. For editable
            // profiles, the lock is then hidden, the text turned black, the Date kept as the tag,
            // and a tap opens the picker.
            String value = VodafoneApp.getInstance().getDateFormat().format(startDate);
            setupRow(row, label, value, false);
            final TextView text = items.getChildAt(row).findViewById(R.id.item_profile_text);
            if (editable) {
                items.getChildAt(row).findViewById(R.id.item_profile_lock).setVisibility(View.GONE);
                text.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                text.setTag(startDate);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        showDatePicker(v);
                    }
                });
            } else {
                // Cleared so that a listener left by an earlier editable fill no longer opens the
                // picker.
                text.setOnClickListener(null);
            }
        }
    }

    private void showDatePicker(final View tagView) {
        Date tag;
        // Falls back to today when the tag is missing or is not a Date.
        if (tagView.getTag() != null && tagView.getTag() instanceof Date) {
            tag = (Date) tagView.getTag();
        } else {
            tag = new Date();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(tag);
        DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Starts from the current time and replaces only year, month and day, so the
                // stored time of day is the moment of picking. Months are zero-based in both the
                // dialog and Calendar; for example, March arrives as 2 and is set as 2.
                final Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                tagView.setTag(cal.getTime());
                String value = VodafoneApp.getInstance().getDateFormat().format(cal.getTime());
                // Always updates row 4, because setupBirthdate is only called for row 4, and its
                // text is the only view that opens this picker.
                TextView text = items.getChildAt(4).findViewById(R.id.item_profile_text);
                text.setText(value);
            }
        };
        new DatePickerDialog(getContext(), callback, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Does a linear search of BuildConfig.PROFILE_ROWS_TO_SHOW, sets the row's visibility as a
     * side effect, and returns true when the row ends up hidden. With a list of {0, 1, 4},
     * hideRow(4) shows child 4 and returns false, and hideRow(2) hides child 2 and returns true.
     */
    private boolean hideRow(int position) {
        boolean found = false;
        for (int i = 0; i < BuildConfig.PROFILE_ROWS_TO_SHOW.length; i++) {
            if (BuildConfig.PROFILE_ROWS_TO_SHOW[i] == position) {
                found = true;
                break;
            }
        }
        items.getChildAt(position).setVisibility(found ? View.VISIBLE : View.GONE);
        return !found;
    }

    /**
     * Hides a row without consulting PROFILE_ROWS_TO_SHOW; a later hideRow call on the same row
     * can show it again.
     */
    private void forceHideRow(int position){
        items.getChildAt(position).setVisibility(View.GONE);
    }

    /**
     * Uses the same membership test as hideRow, but for this position it toggles passwordLayout
     * and newPasswordLayout together. The labels and the Done-to-savePasswordButton wiring are set
     * whether or not the section ends up shown.
     */
    private boolean setupPassword(int position) {
        passwordLabel.setText(R.string.profile_password);
        newPasswordLabel.setText(R.string.profile_password_new);
        BasicUtils.buttonClickOnDone(newPasswordEdit, savePasswordButton);
        boolean found = false;
        for (int index = 0; index < BuildConfig.PROFILE_ROWS_TO_SHOW.length; index++) {
            if (BuildConfig.PROFILE_ROWS_TO_SHOW[index] == position) {
                found = true;
                break;
            }
        }
        passwordLayout.setVisibility(found ? View.VISIBLE : View.GONE);
        newPasswordLayout.setVisibility(found ? View.VISIBLE : View.GONE);
        return !found;
    }

    @Override
    public void onFragmentFinish(BaseFragment newFragment) {
        // The slide-down plays first; the finish event is posted only from the Runnable passed to
        // the animation.
        animateDown(newFragment);
    }

    private void animateUp() {
        CustomAnimationUtils.animateUp(getActivity(), scrollView, 200);
    }

    private void animateDown(final BaseFragment newFragment) {
        Runnable onFinish = new Runnable() {
            @Override
            public void run() {
                // Hands newFragment to EventBus subscribers of FragmentFinishedEvent.
                EventBus.getDefault().post(new FragmentFinishedEvent(newFragment));
            }

        };
        // Animates the same scroll view that animateUp raised on resume.
        CustomAnimationUtils.animateDown(getActivity(), scrollView, 0, onFinish);

    }

    @Override
    public int getLayoutId() {
        // Layout id reported to BaseFragment for this screen.
        return R.layout.fragment_profile;
    }

    @Override
    public BaseFragment.Weights getFragmentWeight() {
        return Weights.SECOND;
    }

    @Override
    public String getTrackScreenName() {
        // Screen name reported for tracking.
        return TrackerUtils.FRAGMENT_PROFILE;
    }

}
