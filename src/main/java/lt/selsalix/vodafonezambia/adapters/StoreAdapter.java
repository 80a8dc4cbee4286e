/*
 * Shows Store objects as rows with name, address, opening status, an open or closed indicator and
 * distance from the user. Tapping a row opens a maps directions link. The category given at
 * construction decides whether opening hours appear: TERMINAL rows have their time and indicator
 * cleared. The user's location lives in a field set through setMyLocation and read on each bind,
 * so rows bound earlier keep their old distance until they are bound again.
 */
package lt.selsalix.vodafonezambia.adapters;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.fragments.StoreFinderFragment;
import lt.selsalix.vodafonezambia.models.Store;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;

public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Store> stores;
    private StoreFinderFragment.Category category;
    /**
     * Null until setMyLocation is called; it is passed as is to BasicUtils.getDistance for every
     * row.
     */
    private Location myLocation;

    public StoreAdapter(List<Store> stores, Context context, StoreFinderFragment.Category category){
        this.context = context;
        this.stores = stores;
        this.category = category;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStore((ItemViewHolder) holder, stores.get(position));
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    private void bindStore(ItemViewHolder holder, Store store){

        holder.name.setText(store.getName());

        String address;
        // A store with no address shows its location text in the address view instead.
        if (store.getAddress() != null) {
            address = store.getAddress();
        } else {
            address = store.getLocation();
        }
        holder.address.setText(address);

        // Only non-TERMINAL categories show opening hours and the open indicator. For TERMINAL
        // both are cleared, so a recycled row does not show another store's status.
        if(category != StoreFinderFragment.Category.TERMINAL) {
            if(store.isOpen()){
                // Fills format_store_time with the opening and closing values, in that order.
                holder.time.setText(context.getResources().getString(R.string.format_store_time,
                        store.getOpenFrom(), store.getOpenTo()));
            } else {
                holder.time.setText(context.getResources().getString(R.string.store_finder_closed));
            }
            holder.indicator.setImageDrawable(store.isOpen() ? context.getResources().getDrawable(R.drawable.circle_open) :
                    context.getResources().getDrawable(R.drawable.circle_close));

            // Only GHANA colours the distance by open state, orange when open and dark gray when
            // closed; other flavors leave the distance colour untouched.
            switch(Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())){
                case GHANA:
                    int orange = ActivityCompat.getColor(context, R.color.text_orange);
                    int gray = ActivityCompat.getColor(context, R.color.gray_text_dark);
                    holder.distance.setTextColor(store.isOpen() ? orange : gray);
                    break;
            }
        }else {
            holder.indicator.setImageDrawable(null);
            holder.time.setText("");
        }
        // Distance is set for every category, TERMINAL included.
        holder.distance.setText(BasicUtils.getDistance(context, myLocation, store.getLatitude(), store.getLongitude()));

        // The click handler reads the store back from the tag and builds a maps URL with daddr set
        // to latitude and longitude joined by a comma, for example daddr=-15.4,28.3. It then opens
        // that URL with ACTION_VIEW through the adapter's context.
        holder.itemView.setTag(store);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr=" + ((Store)v.getTag()).getLatitude() +
                                        "," + ((Store)v.getTag()).getLongitude()));
                context.startActivity(intent);
            }
        });
    }

    public void setMyLocation(Location myLocation) {
        this.myLocation = myLocation;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{

        TextView name, address, time, distance;
        ImageView indicator;

        public ItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_store_name);
            address = itemView.findViewById(R.id.item_store_address);
            indicator = itemView.findViewById(R.id.item_store_indicator);
            time = itemView.findViewById(R.id.item_store_time);
            distance = itemView.findViewById(R.id.item_store_distance);
        }
    }
}
