/*
 * Lets the user pick a phone contact or type a number, and hands the result on as an
 * AddContactEvent. The subtitle and list start hidden. When a PermissionEvent reports
 * READ_CONTACTS as granted, setupList queries the phone-number rows and fills the RecyclerView
 * through ContactsCursorAdapter; a denial removes the fragment. Tapping a listed contact
 * (ContactClickEvent) and pressing the add button both post an AddContactEvent and then remove
 * this fragment, so every successful choice closes it.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import lt.selsalix.vodafonezambia.BaseEventFragment;
import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.adapters.ContactsCursorAdapter;
import lt.selsalix.vodafonezambia.event.AddContactEvent;
import lt.selsalix.vodafonezambia.event.ContactClickEvent;
import lt.selsalix.vodafonezambia.event.PermissionEvent;
import lt.selsalix.vodafonezambia.models.Contact;
import lt.selsalix.vodafonezambia.utils.PrefsUtils;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.utils.ValidationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllContactsFragment extends BaseEventFragment {
    /**
     * Columns read from each phone row. HAS_PHONE_NUMBER is also used by the query's selection.
     */
    private static final String[] PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
    };
    Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    @Bind(R.id.all_contacts_recycler)
    protected RecyclerView contactList;
    @Bind(R.id.all_contacts_edit)
    protected EditText phoneEdit;
    @Bind(R.id.all_contacts_sub_title)
    protected TextView subTitle;
    ContactsCursorAdapter adapter;

    /**
     * Marks this as a root third-level fragment, matching getFragmentWeight. Also sets four
     * animation ids that slide in from the bottom and out to the bottom, with fades between.
     */
    public AllContactsFragment() {
        isRootThirdFragment = true;
        replacementAnimations = new int[]{R.anim.slide_in_from_bottom, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_to_bottom};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        subTitle.setVisibility(View.GONE);
        contactList.setVisibility(View.GONE);
        return v;
    }

    /**
     * If Android says a rationale should be shown, a dialog that cannot be cancelled explains the
     * need. OK requests the permission and Cancel removes the fragment. Otherwise the request is
     * made at once.
     */
    private void handleShowPermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_CONTACTS)) {
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .create();
            dialog.setTitle(getString(R.string.permission_contacts_title));
            dialog.setMessage(getString(R.string.permission_contacts_message));
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.general_ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            showContactsPermission();
                        }
                    });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.general_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            removeFragment();
                        }
                    });
            dialog.show();
        } else {
            showContactsPermission();
        }
    }

    private void showContactsPermission() {
        // Asks only for READ_CONTACTS, with request code 10. The answer arrives later, not as a
        // return value.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.READ_CONTACTS},
                10);
    }

    private Cursor getContactsCursor() {
        ContentResolver contentResolver = getActivity().getContentResolver();
        // Returns one row per phone number, so a contact with two numbers appears twice. The
        // selection filters out rows without a number, and the rows are sorted by display name.
        return contentResolver.query(CONTENT_URI, PROJECTION, "has_phone_number = 1", null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contacts_all;
    }

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_ALL_CONTACTS;
    }

    @Override
    public BaseFragment.Weights getFragmentWeight() {
        return BaseFragment.Weights.THIRD;
    }

    private void setupList() {
        // Each call runs a new query and builds a new adapter around its cursor, replacing any
        // earlier adapter on the list.
        adapter = new ContactsCursorAdapter(getActivity(), getContactsCursor());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        contactList.setLayoutManager(llm);
        contactList.setAdapter(adapter);
    }

    @OnClick(R.id.all_contacts_add)
    public void onAddClick() {
        // Proceeds only when the check on phoneEdit passes, with error_enter_contact_number as its
        // message. The typed text is used as it is, with no further formatting.
        if (ValidationUtils.checkNotEmpty(R.string.error_enter_contact_number, getContext(), phoneEdit)) {
            Contact contact = new Contact(phoneEdit.getText().toString());

            // Tags the contact with the MSISDN stored in preferences before posting. Listed
            // contacts re-posted in onEvent(ContactClickEvent) do not get this tag here.
            contact.setWhichContactNumber(PrefsUtils.getCurrentMsisdn(getContext()));
            EventBus.getDefault().post(new AddContactEvent(contact));
            removeFragment();
        }
    }

    @Subscribe
    public void onEvent(ContactClickEvent event) {
        // Turns a tap on a listed contact into the same AddContactEvent the add button sends,
        // passing the clicked Contact unchanged.
        EventBus.getDefault().post(new AddContactEvent(event.getContact()));
        removeFragment();
    }

    @Subscribe
    public void onEvent(PermissionEvent event) {
        // A grant fills the list; a denial closes the fragment instead of leaving the list empty.
        if (event.isGranted()) {
            setupList();
        } else {
            removeFragment();
        }
    }
}
