/*
 * Turns a flat list of Offer objects into RecyclerView rows. An offer with a non-null header title
 * becomes a section header, and every other offer becomes a plan row with icon, title, validity or
 * expiry text and a buy button. getItemViewType decides the row kind, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it. Binding reads the build flavor to choose
 * price formatting and icon visibility. A tap on a buy button goes to the PlansListener given at
 * construction, with the offer found at the position stored on that button.
 */
package lt.selsalix.vodafonezambia.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.models.Offer;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;

public class PlansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are only view type ids: their values matter only in being distinct, as getItemViewType
     * returns them and both creation and binding switch on them.
     */
    private static final int TYPE_HEADER = 3;
    private static final int TYPE_NORMAL = 5;

    private List<Offer> items;
    private PlansListener listener;
    private Context context;

    public interface PlansListener {
        void planClick(Offer offer);
    }

    public PlansAdapter(List<Offer> items, Context context, PlansListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The header title alone decides the row kind, so an offer that has a header title is
        // never shown as a buyable plan, whatever else it carries.
        return items.get(position).getHeaderTitle() != null ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_HEADER:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_plan, parent, false);
                holder = new HeaderViewHolder(headerView);
                break;
            // Every type other than TYPE_HEADER gets the plan layout; the casts in
            // onBindViewHolder depend on this agreeing with getItemViewType for the same position.
            default:
                View planView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan, parent, false);
                holder = new ItemViewHolder(planView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String formattedPrice;

        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                headerHolder.header.setText(items.get(position).getHeaderTitle());
                break;
            default:
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                itemHolder.title.setText(items.get(position).getTitle());
                itemHolder.icon.setImageResource(items.get(position).getIconResource());

                // The flavor string is upper-cased to match the Flavors constant names, and
                // valueOf throws IllegalArgumentException for a name with no constant. Any flavor
                // other than GHANA lands on the default label, which shares ZAMBIA's branch.
                switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
                    default:
                    case ZAMBIA:
                        formattedPrice = BasicUtils.formatPrice(items.get(position).getPrice(), false, context);
                        itemHolder.icon.setVisibility(View.VISIBLE);
                        break;
                    case GHANA:
                        formattedPrice = BasicUtils.formatPrice(items.get(position).getPrice(), true, context);
                        // Under GHANA the icon is hidden only when the offer uses the data
                        // drawable. It is set visible otherwise, so a recycled row never keeps an
                        // earlier GONE.
                        itemHolder.icon.setVisibility(items.get(position).getIconResource() == R.drawable.ic_data ? View.GONE : View.VISIBLE);
                        break;
                }

                // Add-ons show their expiry date formatted as a short month and a two-digit day;
                // in an English locale an expiry on March 5 becomes "Mar 05" inside the
                // plans_expires string.
                if (items.get(position).isAddon()) {
                    itemHolder.time.setVisibility(View.VISIBLE);
                    String timeLeft = new SimpleDateFormat("MMM dd", Locale.getDefault()).format(items.get(position).getExpires());
                    itemHolder.time.setText(context.getString(R.string.plans_expires, timeLeft));

                    // Under ZAMBIA the expiry line is hidden again unless the offer asks to show
                    // its expiration date; other flavors keep the VISIBLE set just above.
                    switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
                        case ZAMBIA:
                            itemHolder.time.setVisibility(items.get(position).isShowExpirationDate() ? View.VISIBLE : View.GONE);
                            break;
                    }
                } else {
                    // Offers that are not add-ons show their validity, formatted by
                    // BasicUtils.formatValidity with false as its last argument and inserted into
                    // plans_validity.
                    itemHolder.time.setText(context.getString(R.string.plans_validity, BasicUtils.formatValidity(context, items.get(position).getValidity(), false)));
                }

                itemHolder.buy.setText(context.getString(R.string.plans_buy, formattedPrice));
                // The bind-time position is kept as the button's tag, and the click handler uses
                // it to look up the offer in items when the tap happens.
                itemHolder.buy.setTag(position);
                itemHolder.buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.planClick(items.get((int) v.getTag()));
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the views of a plan row, looked up once per inflated layout so that each bind only
     * sets values.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView title, buy, time;
        ImageView icon;

        public ItemViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.item_plan_title);
            icon = itemView.findViewById(R.id.item_plan_icon);
            buy = itemView.findViewById(R.id.item_plan_buy);
            time = itemView.findViewById(R.id.item_plan_time_validity);
        }
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView header;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            header = itemView.findViewById(R.id.header_plan_text);
        }
    }
}
