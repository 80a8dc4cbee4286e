/*
 * Shows Contact objects as rows with name, number, photo and a remove button. Binding only fills
 * the views. A row tap and a remove tap are both posted as EventBus events carrying the tapped
 * contact, so the subscribers to DeleteContactEvent and TransferContactClickEvent own any change
 * to the list and its refresh.
 */
package lt.selsalix.vodafonezambia.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.event.DeleteContactEvent;
import lt.selsalix.vodafonezambia.event.TransferContactClickEvent;
import lt.selsalix.vodafonezambia.models.Contact;

import org.greenrobot.eventbus.EventBus;

public class TopContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Contact> contacts;

    public TopContactsAdapter(List<Contact> contacts, Context context){
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContact((ItemViewHolder) holder, contacts.get(position));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    private void bindContact(ItemViewHolder holder, Contact contact){

        // A hand-written contact has only a number, so the number goes in the name slot and the
        // number line is cleared.
        if(contact.isHandWritten()){
            holder.name.setText(contact.getNumber());
            holder.number.setText("");
        } else {
            holder.name.setText(contact.getName());
            holder.number.setText(contact.getNumber());
        }
        // Picasso loads the photo path into the icon and shows the default user drawable both
        // while loading and when loading fails.
        Picasso.with(context).load(contact.getPhotoPath()).placeholder(R.drawable.ic_defaultuser).error(R.drawable.ic_defaultuser).into(holder.icon);

        // Each handler reads the contact back from its view's tag, so it posts the contact most
        // recently bound to that row.
        holder.remove.setTag(contact);
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DeleteContactEvent((Contact) v.getTag()));
            }
        });

        holder.itemView.setTag(contact);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TransferContactClickEvent((Contact)v.getTag()));
            }
        });
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{

        TextView name, number;
        ImageView icon;
        ImageView remove;

        public ItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_contact_name);
            number = itemView.findViewById(R.id.item_contact_number);
            icon = itemView.findViewById(R.id.item_contact_icon);
            remove = itemView.findViewById(R.id.item_contact_remove);
            // The remove button is made visible for every row this adapter creates, whatever the
            // layout's default.
            remove.setVisibility(View.VISIBLE);
        }
    }
}
