/*
 * Shows a list of FAQ question-and-answer rows that expand and collapse on tap. Each FAQ carries
 * its own open flag, so bind restores the expanded state from the model. The click handler flips
 * that flag and updates the holder's views in place, without notifying the adapter. Opening an
 * answer, but not closing it, sends a help-answer tracking event with the row's position. The
 * GHANA flavor adds colour, font and a half-turn chevron to the open state; other flavors only
 * show the answer and turn the chevron a quarter turn.
 */
package lt.selsalix.vodafonezambia.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;

import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.models.FAQ;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder> {

    private Context context;

    private List<FAQ> items;

    public FAQAdapter(Context context, List<FAQ> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_help, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.question.setText(items.get(position).getQuestion());
        holder.answer.setText(items.get(position).getAnswer());

        // Links that Linkify creates below are drawn in the brand colour.
        holder.answer.setLinkTextColor(ContextCompat.getColor(context, R.color.colorBrand));

        // The flavor is fixed for a build, so every row takes the same branch.
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                // Every visual property is set from isOpen on each bind, because a reused holder
                // may still show another row's open state.
                holder.answer.setVisibility(items.get(position).isOpen()?View.VISIBLE:View.GONE);

                // Linkify scans the answer text set above. This flavor also links email addresses,
                // while the default branch links only web URLs and phone numbers.
                Linkify.addLinks(holder.answer, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
                int colorBrand = ActivityCompat.getColor(context, R.color.colorBrand);
                int darkGray = ActivityCompat.getColor(context, R.color.dark_gray);
                holder.question.setTextColor(items.get(position).isOpen()?colorBrand:darkGray);
                // Open questions use the bold font asset and closed ones the light one; both are
                // loaded from assets on each bind and each click.
                holder.question.setTypeface(items.get(position).isOpen()? Typeface.createFromAsset(context.getAssets(), "fonts/GOTHAM-BOLD.TTF"):Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Light(1).ttf"));
                // Bind sets the rotation at once, while the click handler animates to it. Open is
                // 180 degrees here and 90 in the default branch.
                holder.chevron.setRotation(items.get(position).isOpen() ? 180 : 0);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The position is read at click time, not captured at bind, because the
                        // holder may have been rebound or moved since then.
                        int position = holder.getAdapterPosition();
                        int colorBrand = ActivityCompat.getColor(context, R.color.colorBrand);
                        int darkGray = ActivityCompat.getColor(context, R.color.dark_gray);
                        // The tracking event fires only when the answer is about to open, checked
                        // before the flag flips; closing sends nothing.
                        if (!items.get(position).isOpen()) {
                            TrackerUtils.eventHelpAnswer(context, position);
                        }

                        // Toggling the model keeps the state across scrolling. The lines after it
                        // redraw this holder directly rather than asking the adapter to rebind it.
                        items.get(position).setOpen(!items.get(position).isOpen());

                        holder.answer.setVisibility(items.get(position).isOpen()?View.VISIBLE:View.GONE);
                        holder.question.setTextColor(items.get(position).isOpen()?colorBrand:darkGray);
                        holder.question.setTypeface(items.get(position).isOpen() ? Typeface.createFromAsset(context.getAssets(), "fonts/GOTHAM-BOLD.TTF") : Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Light(1).ttf"));
                        holder.chevron.animate().rotation(items.get(position).isOpen() ? 180 : 0);
                    }
                });
                break;
            default:
                // Same rules with fewer effects: an open item shows its answer with the chevron at
                // 90 degrees, and a closed one hides it at 0.
                holder.answer.setVisibility(!items.get(position).isOpen() ? View.GONE : View.VISIBLE);
                Linkify.addLinks(holder.answer, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
                holder.chevron.setRotation(items.get(position).isOpen() ? 90 : 0);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int position = holder.getAdapterPosition();

                        if (!items.get(position).isOpen()) {
                            TrackerUtils.eventHelpAnswer(context, position);
                        }

                        items.get(position).setOpen(!items.get(position).isOpen());

                        holder.answer.setVisibility(!items.get(position).isOpen() ? View.GONE : View.VISIBLE);
                        holder.chevron.animate().rotation(items.get(position).isOpen() ? 90 : 0);
                    }
                });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Public reference to the row's root view, the same object as itemView.
         */
        public View layout;

        TextView question;
        TextView answer;
        ImageView chevron;

        public ViewHolder(View itemView) {
            super(itemView);

            layout = itemView;

            // The three child views are looked up once per holder and reused on every bind.
            question = ButterKnife.findById(itemView, R.id.item_help_question);
            answer = ButterKnife.findById(itemView, R.id.item_help_answer);
            chevron = ButterKnife.findById(itemView, R.id.item_help_chevron);
        }
    }

}
