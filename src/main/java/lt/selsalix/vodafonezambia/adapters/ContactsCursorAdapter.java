/*
 * Shows phone contacts from a cursor in a RecyclerView. Each bind moves the cursor to the row,
 * copies the photo URI, display name, number and contact id columns into a fresh Contact, and
 * hands it to bindContact to fill the row. Tapping a row stamps the contact with the current
 * MSISDN from PrefsUtils and posts a ContactClickEvent on the default EventBus. The row count is
 * the cursor's count, so the cursor must hold the Phone columns named below and stay open while
 * the list is shown.
 */
package lt.selsalix.vodafonezambia.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.event.ContactClickEvent;
import lt.selsalix.vodafonezambia.models.Contact;
import lt.selsalix.vodafonezambia.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

public class ContactsCursorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ContentResolver contentResolver;

    private Cursor cursor;
    private Context context;

    /**
     * These column names are looked up on every bind. The cursor given to the constructor must
     * project all four, or getColumnIndex returns -1.
     */
    String CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
    String CONTACT_DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME_PRIMARY;
    String CONTACT_NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
    String CONTACT_PHOTO_URI = ContactsContract.CommonDataKinds.Phone.PHOTO_URI;

    public ContactsCursorAdapter(Context context, Cursor cursor) {
        this.cursor = cursor;
        this.context = context;
        contentResolver = context.getContentResolver();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Adapter positions map one to one onto cursor rows, so the cursor is moved before any
        // column is read.
        cursor.moveToPosition(position);

        Contact contact = new Contact();
        contact.setPhotoPath(cursor.getString(cursor.getColumnIndex(CONTACT_PHOTO_URI)));
        contact.setName(cursor.getString(cursor.getColumnIndex(CONTACT_DISPLAY_NAME)));
        contact.setNumber(cursor.getString(cursor.getColumnIndex(CONTACT_NUMBER)));
        contact.setContactId(cursor.getString(cursor.getColumnIndex(CONTACT_ID)));

        bindContact((ItemViewHolder) holder, contact);
    }

    @Override
    public int getItemCount() {
        return cursor.getCount();
    }

    private void bindContact(ItemViewHolder holder, Contact contact) {
        holder.name.setText(contact.getName());
        holder.number.setText(contact.getNumber());

        // With no photo path the uri stays null, and the ic_defaultuser placeholder covers the
        // icon; the same drawable is shown if loading fails.
        Uri uri = null;
        if (contact.getPhotoPath() != null) {
            uri = Uri.parse(contact.getPhotoPath());
        }
        Picasso.with(context).load(uri).placeholder(R.drawable.ic_defaultuser).error(R.drawable.ic_defaultuser).into(holder.icon);

        // The Contact rides on the row's tag, so the click handler reads the contact bound last
        // rather than one captured at an earlier bind.
        holder.itemView.setTag(contact);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Contact contact = (Contact) view.getTag();
                // The current MSISDN is read at click time, not bind time, so a number switched
                // after the list was drawn still applies.
                contact.setWhichContactNumber(PrefsUtils.getCurrentMsisdn(context));
                EventBus.getDefault().post(new ContactClickEvent(contact));
            }
        });
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView number;
        ImageView icon;
        ImageView remove;

        public ItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_contact_name);
            number = itemView.findViewById(R.id.item_contact_number);
            icon = itemView.findViewById(R.id.item_contact_icon);
            remove = itemView.findViewById(R.id.item_contact_remove);
            // The shared item_contact layout has a remove icon that this list never shows.
            remove.setVisibility(View.GONE);
        }
    }

}
