/*
 * Renders Transfer records as rows showing recipient number, date, top-up money, and data, minutes
 * and SMS amounts. The build flavor decides two things. Under GHANA the recipient name is shown
 * and money is formatted with the true flag. Under every other flavor the name is hidden, the
 * false flag is used, and zero amounts are greyed. Dates use the shared date format from
 * VodafoneApp, and each balance is formatted for its category by BasicUtils.formatBalance.
 */
package lt.selsalix.vodafonezambia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.VodafoneApp;
import lt.selsalix.vodafonezambia.models.Categories;
import lt.selsalix.vodafonezambia.models.Transfer;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;

public class TransferHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Transfer> transfers;

    public TransferHistoryAdapter(List<Transfer> transfers, Context context) {
        this.context = context;
        this.transfers = transfers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, transfers.get(position));
    }

    @Override
    public int getItemCount() {
        return transfers.size();
    }

    private void bindItem(ItemViewHolder holder, Transfer transfer) {
        // GHANA shows the recipient's name and passes true to formatPrice. Every other flavor,
        // including this build's, hides the name and passes false.
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                holder.name.setText(transfer.getName());
                holder.money.setText(BasicUtils.formatPrice(transfer.getTopupAmount(), true, context));
                break;
            default:
                holder.name.setVisibility(View.GONE);
                holder.money.setText(BasicUtils.formatPrice(transfer.getTopupAmount(), false, context));
                break;
        }



        holder.number.setText(transfer.getTransferPhoneNumber());
        // The timestamp is formatted with the application-wide date format held by VodafoneApp, so
        // every transfer row uses one date pattern.
        holder.date.setText(VodafoneApp.getInstance().getDateFormat().format(transfer.getTimestamp()));
        // Each amount is passed with the Categories value for its kind, so formatBalance can apply
        // that category's units.
        holder.data.setText(BasicUtils.formatBalance(transfer.getDataAmount(),
                Categories.DATA, context));
        holder.minutes.setText(BasicUtils.formatBalance(transfer.getMinutesAmount(),
                Categories.VOICE, context));
        holder.sms.setText(BasicUtils.formatBalance(transfer.getSmsAmount(),
                Categories.SMS, context));

        // Outside GHANA each value is painted gray when it is exactly zero and black otherwise;
        // for example a transfer of 5 money and 0 SMS shows black money and gray SMS. All four
        // colours are set on every bind, so recycled rows never keep earlier colours, while GHANA
        // leaves them as the layout defines.
        switch(Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())){
            case GHANA:
                break;
            default:
                holder.money.setTextColor(transfer.getTopupAmount() == 0 ? Color.GRAY : Color.BLACK);
                holder.data.setTextColor(transfer.getDataAmount() == 0 ? Color.GRAY : Color.BLACK);
                holder.minutes.setTextColor(transfer.getMinutesAmount() == 0 ? Color.GRAY : Color.BLACK);
                holder.sms.setTextColor(transfer.getSmsAmount() == 0 ? Color.GRAY : Color.BLACK);
                break;
        }

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView name, number, date, money, data, minutes, sms;

        public ItemViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.item_transfer_name);
            number = itemView.findViewById(R.id.item_transfer_number);
            date = itemView.findViewById(R.id.item_transfer_date);
            money = itemView.findViewById(R.id.item_transfer_money);
            data = itemView.findViewById(R.id.item_transfer_data);
            minutes = itemView.findViewById(R.id.item_transfer_minutes);
            sms = itemView.findViewById(R.id.item_transfer_sms);
        }
    }
}
