/*
 * Supplies one list row per saved card, inflating item_card when no recycled row is given and
 * filling in the digits text, the card type label and a remove control. Tapping remove does not
 * change the list itself. It posts a DeleteCardEvent carrying the card's id on the default
 * EventBus, so a listener must remove the card and refresh the adapter. Under the GHANA flavor the
 * row also gets a brand gradient and icon.
 */
package lt.selsalix.vodafonezambia.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;

import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.event.DeleteCardEvent;
import lt.selsalix.vodafonezambia.models.CreditCard;
import lt.selsalix.vodafonezambia.utils.Flavors;

import org.greenrobot.eventbus.EventBus;

public class CardAdapter extends BaseAdapter {

    /**
     * The list passed in is kept, not copied, so getCount and getView read whatever it holds at
     * the time of each call.
     */
    List<CreditCard> items;
    Context context;

    public CardAdapter(Context context, List<CreditCard> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids can't tell cards apart; the card id travels on the
        // remove view's tag instead.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // With a null root, the layout's root parameters aren't resolved against the list;
            // recycled rows skip inflation and are simply rebound below.
            view = LayoutInflater.from(context).inflate(R.layout.item_card, null);
        }
        TextView text = ButterKnife.findById(view, R.id.item_card_text);
        TextView type = ButterKnife.findById(view, R.id.item_card_type);
        TextView remove = ButterKnife.findById(view, R.id.item_card_remove);


        // The flavor is fixed for a build, so every row takes the same branch.
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                LinearLayout linearLayout = ButterKnife.findById(view, R.id.header_gradient);
                ImageView imageView = ButterKnife.findById(view, R.id.card_icon);
                // The brand is chosen by lowercasing the formatted topup_card_text for this card
                // and comparing the whole string to "mastercard" or "visa". When neither matches,
                // the gradient and icon stay as the inflated or reused row had them.
                if(context.getString(R.string.topup_card_text, items.get(position).getDigits()).toLowerCase().equals("mastercard")) {
                    linearLayout.setBackgroundResource(R.drawable.mastercard_header_gradient);
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_mastercard));
                }
                if(context.getString(R.string.topup_card_text, items.get(position).getDigits()).toLowerCase().equals("visa")) {
                    linearLayout.setBackgroundResource(R.drawable.visa_header_gradient);
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_visa));
                }
                text.setText(context.getString(R.string.topup_card_text, items.get(position).getDigits()));
                type.setText(items.get(position).getType().getLabel());
                // The card id is stored on the remove view and read back in onClick, so the click
                // always acts on the card bound last, even after the view is reused for another
                // position; the cast there expects a Long.
                remove.setTag(items.get(position).getId());
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new DeleteCardEvent((Long) view.getTag()));
                    }
                });
                break;
            // Other flavors bind the same text, type label and remove action, but no brand
            // gradient or icon.
            default:
                text.setText(context.getString(R.string.topup_card_text, items.get(position).getDigits()));
                type.setText(items.get(position).getType().getLabel());
                remove.setTag(items.get(position).getId());
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new DeleteCardEvent((Long) view.getTag()));
                    }
                });
        }

        return view;
    }
}
