/*
 * Presents usage history for one category, voice, data or SMS, as a list with three row kinds:
 * date headers, usage entries and a download row. Each Usage item flags itself as a header or a
 * download. getItemViewType maps those flags to a type, onCreateViewHolder inflates the matching
 * layout and onBindViewHolder fills it. The category fixed at construction picks the header column
 * titles and the way amounts are formatted. The download row posts DownloadUsageHistoryEvent on
 * EventBus with PDF or XLS and leaves the download itself to subscribers.
 */
package lt.selsalix.vodafonezambia.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.VodafoneApp;
import lt.selsalix.vodafonezambia.event.DownloadUsageHistoryEvent;
import lt.selsalix.vodafonezambia.models.Categories;
import lt.selsalix.vodafonezambia.models.Usage;
import lt.selsalix.vodafonezambia.models.UsegeHistoryFormat;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

public class UsageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are only view type ids, and their values matter only in being distinct.
     */
    private static final int TYPE_HEADER = 3;
    private static final int TYPE_NORMAL = 5;
    private static final int TYPE_DOWNLOAD = 7;

    private List<Usage> items;
    private Context context;
    private Categories category;

    public UsageAdapter(List<Usage> items, Context context, Categories category) {
        this.items = items;
        this.context = context;
        this.category = category;
    }

    @Override
    public int getItemViewType(int position) {
        // The header flag is checked first, so an item marked both as header and as download shows
        // as a header.
        return items.get(position).isHeader() ? TYPE_HEADER : (items.get(position).isDownload() ? TYPE_DOWNLOAD : TYPE_NORMAL);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_HEADER:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_usage_header, parent, false);
                holder = new HeaderViewHolder(headerView);
                break;
            case TYPE_DOWNLOAD:
                View downloadView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_usage_download, parent, false);
                holder = new DownloadViewHolder(downloadView);
                break;

            default:
                View usageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_usage, parent, false);
                holder = new ItemViewHolder(usageView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                // A header row shows the item's date and the current MSISDN, which PrefsUtils
                // reads at bind time, so a changed number appears only after the header is bound
                // again.
                headerHolder.date.setText(VodafoneApp.getInstance().getDateFormat().format(items.get(position).getTimestamp()));
                headerHolder.msisdn.setText(PrefsUtils.getCurrentMsisdn(context));

                // Both titles start empty, so a category other than VOICE, DATA or SMS leaves the
                // column titles blank.
                String amountHeader = "";
                String usedHeader = "";
                switch (category) {
                    case VOICE:
                        amountHeader = context.getString(R.string.usage_history_voice_amount);
                        usedHeader = context.getString(R.string.usage_history_voice_used);
                        break;
                    case DATA:
                        amountHeader = context.getString(R.string.usage_history_data_amount);
                        usedHeader = context.getString(R.string.usage_history_data_used);
                        break;
                    case SMS:
                        amountHeader = context.getString(R.string.usage_history_sms_amount);
                        usedHeader = context.getString(R.string.usage_history_sms_used);
                        break;
                }

                headerHolder.amountHeader.setText(amountHeader);
                headerHolder.usedHeader.setText(usedHeader);

                // The area column is always shown and the price column always hidden, matching the
                // usage rows, which show roaming and hide price.
                headerHolder.areaHeader.setVisibility(View.VISIBLE);
                headerHolder.priceHeader.setVisibility(View.GONE);
                break;
            case TYPE_DOWNLOAD:
                DownloadViewHolder downloadHolder = (DownloadViewHolder) holder;
                // The listeners use nothing from the position, so a recycled download row posts
                // the same events on each bind.
                downloadHolder.downloadPdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new DownloadUsageHistoryEvent(UsegeHistoryFormat.PDF));
                    }
                });

                downloadHolder.downloadXls.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new DownloadUsageHistoryEvent(UsegeHistoryFormat.XLS));
                    }
                });
                break;
            default:
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // Usage rows show only the time of day from VodafoneApp's hour format; the date
                // appears on the header rows.
                itemHolder.time.setText(VodafoneApp.getInstance().getHourFormat().format(items.get(position).getTimestamp()));
                switch (category) {
                    case VOICE:
                        // Voice amounts are rounded and passed to secondsToHMS as seconds; for
                        // example 125.4 rounds to 125, which is 2 minutes 5 seconds.
                        itemHolder.amount.setText(BasicUtils.secondsToHMS(Math.round(items.get(position).getAmount())));
                        itemHolder.used.setText(items.get(position).getUsedFor());
                        break;
                    case DATA:
                        itemHolder.amount.setText(BasicUtils.formatUsageHistory(items.get(position).getAmount(),
                                Categories.DATA, context));
                        itemHolder.used.setText(items.get(position).getUsedFor());
                        break;
                    case SMS:
                        // SMS amounts are rounded to a whole count, so 3.0 shows as 3.
                        itemHolder.amount.setText(String.valueOf(Math.round(items.get(position).getAmount())));
                        itemHolder.used.setText(items.get(position).getUsedFor());
                        break;
                }

                itemHolder.roaming.setText(items.get(position).getRoaming());
                itemHolder.price.setText(BasicUtils.formatPrice(items.get(position).getCost(), false, context));

                // Roaming is shown and price hidden on every usage row, mirroring the header's
                // area and price columns.
                itemHolder.roaming.setVisibility(View.VISIBLE);
                itemHolder.price.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView time, amount, used, roaming, price;

        public ItemViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.item_usage_time);
            amount = itemView.findViewById(R.id.item_usage_amount);
            used = itemView.findViewById(R.id.item_usage_used);
            roaming = itemView.findViewById(R.id.item_usage_roaming);
            price = itemView.findViewById(R.id.item_usage_price);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView date, msisdn, amountHeader, usedHeader, areaHeader, priceHeader;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.item_usage_date);
            msisdn = itemView.findViewById(R.id.item_usage_msisdn);
            amountHeader = itemView.findViewById(R.id.item_usage_amount_header);
            usedHeader = itemView.findViewById(R.id.item_usage_used_header);
            areaHeader = itemView.findViewById(R.id.item_usage_area_header);
            priceHeader = itemView.findViewById(R.id.item_usage_price_header);
        }
    }

    /**
     * The two download targets are plain Views, so any clickable element in the layout can serve
     * as a button.
     */
    class DownloadViewHolder extends RecyclerView.ViewHolder {
        View downloadPdf, downloadXls;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            downloadPdf = itemView.findViewById(R.id.usageDownloadPdf);
            downloadXls = itemView.findViewById(R.id.usageDownloadXls);
        }
    }
}
