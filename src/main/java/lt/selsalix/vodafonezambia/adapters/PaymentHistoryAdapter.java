/*
 * Lists usage records as payment-history rows, each with a formatted cost, a title, a date and
 * time, an icon and divider strokes. The title comes from the record's usedFor code under the
 * GHANA flavor and from the sign of its cost elsewhere. A row animates in when it is bound at a
 * position past the last bound one, which lastPosition tracks. Animations are cleared when a row
 * leaves the window, so a reused holder does not carry one over.
 */
package lt.selsalix.vodafonezambia.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.VodafoneApp;
import lt.selsalix.vodafonezambia.models.Usage;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Usage> items;

    private Context context;

    /**
     * Position of the most recently bound row. setAnimation compares against it, and
     * onBindViewHolder updates it after starting the animations.
     */
    private int lastPosition = 0;

    public PaymentHistoryAdapter(List<Usage> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_payment_history, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        itemHolder.price.setText(BasicUtils.formatPrice(items.get(position).getCost(), true, context));

        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {

            case GHANA:
                // usedFor is matched as a string. Any code other than the three listed falls back
                // to the split title.
                switch (items.get(position).getUsedFor()){
                    case "topup_voucher":
                        itemHolder.title.setText(context.getText(R.string.general_topup_voucher));
                        break;
                    case "topup_card":
                        itemHolder.title.setText(context.getText(R.string.general_topup_card));
                        break;
                    case "purchase":
                        itemHolder.title.setText(context.getText(R.string.general_topup_purchase));
                        break;
                    default:
                        itemHolder.title.setText(context.getText(R.string.general_topup_split));
                        break;
                }
                break;

            default:
                // A negative cost gives the purchase title, and zero or positive gives split; for
                // example, -5 shows purchase, while 0 or 10 show split.
                if (items.get(position).getCost() < 0) {
                    itemHolder.title.setText(context.getText(R.string.general_topup_purchase));
                } else {
                    itemHolder.title.setText(context.getText(R.string.general_topup_split));
                }
                break;
        }

        // Dates use the application instance's shared date-hour format.
        itemHolder.date.setText(VodafoneApp.getInstance().getDateHourFormat().format(items.get(position).getTimestamp()));
        itemHolder.icon.setImageResource(R.drawable.ic_topup_voucher);

        // Dividers are hidden at the ends: the first row has no top stroke and the last has no
        // bottom stroke, so a one-item list shows neither.
        itemHolder.topStroke.setVisibility((position == 0) ? View.GONE : View.VISIBLE);
        itemHolder.bottomStroke.setVisibility((position == (items.size() - 1)) ? View.GONE : View.VISIBLE);

        // All three animations share the same position test, so for a given bind they all run or
        // none does.
        setAnimation(itemHolder.icon, position, R.anim.scale_in);
        setAnimation(itemHolder.leftContainer, position, R.anim.slide_in_from_right_self);
        setAnimation(itemHolder.price, position, R.anim.slide_in_from_left_self);

        // Updated after the animations, so the test compares with the previous bind. For example,
        // with lastPosition 4, binding 5 animates, while binding 3 doesn't and sets lastPosition
        // to 3.
        lastPosition = position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void setAnimation(View viewToAnimate, int position, int animationResId) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Row 0 never animates on the first pass, because lastPosition starts at 0 and the
            // test is strictly greater.
            Animation animation = AnimationUtils.loadAnimation(context, animationResId);
            viewToAnimate.startAnimation(animation);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // The method receives the base holder type, so the check guards the cast before clearing.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).clearAnimations();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView price;
        TextView title;
        TextView date;
        ImageView icon;
        View leftContainer;
        View topStroke;
        View bottomStroke;


        public ItemViewHolder(View itemView) {
            super(itemView);

            price = itemView.findViewById(R.id.item_payment_history_price);
            title = itemView.findViewById(R.id.item_payment_history_title);
            date = itemView.findViewById(R.id.item_payment_history_date);
            icon = itemView.findViewById(R.id.item_payment_history_icon);
            leftContainer = itemView.findViewById(R.id.item_payment_history_label_container);
            topStroke = itemView.findViewById(R.id.item_payment_history_top_stroke);
            bottomStroke = itemView.findViewById(R.id.item_payment_history_bottom_stroke);
        }

        /**
         * Clears the three views that setAnimation animates, so a detached holder that is reused
         * doesn't resume a running animation.
         */
        public void clearAnimations() {
            price.clearAnimation();
            icon.clearAnimation();
            leftContainer.clearAnimation();
        }

    }
}
