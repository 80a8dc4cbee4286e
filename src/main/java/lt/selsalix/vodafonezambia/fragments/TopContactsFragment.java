/*
 * Shows the contacts returned by Contact.getMyFive in a vertical list and reacts to event-bus
 * messages about them. A delete or add event first changes storage, then clears and refills the
 * contacts list given to the adapter and notifies it. Tapping a contact opens a transfer screen
 * for that contact, and the add button opens the full contact list.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.List;

import lt.selsalix.vodafonezambia.BaseEventFragment;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.adapters.TopContactsAdapter;
import lt.selsalix.vodafonezambia.event.AddContactEvent;
import lt.selsalix.vodafonezambia.event.DeleteContactEvent;
import lt.selsalix.vodafonezambia.event.TransferContactClickEvent;
import lt.selsalix.vodafonezambia.models.Contact;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.views.MyRecyclerView;

import org.greenrobot.eventbus.Subscribe;

public class TopContactsFragment extends BaseEventFragment {

    @Bind(R.id.transfer_now_recycler)
    protected MyRecyclerView contactList;

    @Bind(R.id.transfer_now_add_person)
    protected TextView add;

    TopContactsAdapter adapter;

    private List<Contact> contacts;

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_TOP_CONTACTS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        setupList();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contacts_top;
    }

    @Override
    public Weights getFragmentWeight() {
        return Weights.SECOND;
    }

    private void setupList() {
        // The list object passed to the adapter is kept in contacts and is later refilled in place
        // rather than replaced.
        contacts = Contact.getMyFive(getContext());
        adapter = new TopContactsAdapter(contacts, getContext());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        contactList.setLayoutManager(llm);
        contactList.setAdapter(adapter);
    }

    @OnClick(R.id.transfer_now_add_person)
    public void addClick(){
        changeFragment(new AllContactsFragment());
    }

    @Subscribe
    public void onEvent(DeleteContactEvent event) {
        // Storage is changed first, so the reload from getMyFive no longer includes the deleted
        // contact.
        event.getContact().delete();
        contacts.clear();
        contacts.addAll(Contact.getMyFive(getContext()));
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEvent(TransferContactClickEvent event) {
        TransferToContactFragment fragment = new TransferToContactFragment();
        fragment.setContact(event.getContact());
        changeFragment(fragment);
    }

    @Subscribe
    public void onEvent(AddContactEvent event) {
        // indexOf matches by Contact's equals. An entry equal to the added contact is deleted from
        // storage first, then the event's contact is saved and the list is reloaded. When no entry
        // matches, the -1 skips the delete.
        int index = contacts.indexOf(event.getContact());
        if (index != -1) {
            contacts.get(index).delete();
        }
        event.getContact().save();
        contacts.clear();
        contacts.addAll(Contact.getMyFive(getContext()));
        adapter.notifyDataSetChanged();
    }
}
