/*
 * Builds navigation drawer rows from a list of DrawerUtils.Menu values, each supplying a title
 * string id and an icon resource id. Only the TOP_UP row shows a balance block, filled from the
 * current Profile's balance through BasicUtils.formatPrice. Only the OFFERS row, and only under
 * the ZAMBIA flavor, shows the special-promo badge.
 */
package lt.selsalix.vodafonezambia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;

import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.models.Profile;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.DrawerUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;

public class DrawerAdapter extends BaseAdapter {

    List<DrawerUtils.Menu> items;
    Context context;

    public DrawerAdapter(Context context, List<DrawerUtils.Menu> items) {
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
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.drawer_item, null);
        }
        final TextView title = ButterKnife.findById(view, R.id.item_drawer_title);
        title.setText(context.getString(items.get(position).getTitleId()));

        TextView myBalanceLabel = ButterKnife.findById(view, R.id.item_drawer_balance_label);
        myBalanceLabel.setText(context.getString(R.string.menu_my_balance));
        TextView myBalance = ButterKnife.findById(view, R.id.item_drawer_balance);
        ImageView icon = ButterKnife.findById(view, R.id.item_drawer_icon);

        icon.setImageResource(items.get(position).getIconId());

        // Visibility is set in both branches because a reused row may come from another menu item.
        // For example, a row that showed TOP_UP and is reused for OFFERS must hide its balance
        // again.
        if (items.get(position) == DrawerUtils.Menu.TOP_UP) {
            // The balance is read from the current Profile on every bind, so each redraw shows the
            // latest stored value.
            myBalance.setText(BasicUtils.formatPrice(Profile.getCurrent(context).getBalance(), false, context));

            ButterKnife.findById(view, R.id.item_drawer_balance_container).setVisibility(View.VISIBLE);
        } else {
            ButterKnife.findById(view, R.id.item_drawer_balance_container).setVisibility(View.GONE);
        }

        // The flavor is fixed by the build, so every row of one build takes the same branch.
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case ZAMBIA:
                ButterKnife.findById(view, R.id.item_drawer_special_promo).setVisibility(items.get(position) == DrawerUtils.Menu.OFFERS ? View.VISIBLE : View.GONE);
                break;
            default:
                ButterKnife.findById(view, R.id.item_drawer_special_promo).setVisibility(View.GONE);
        }

        return view;
    }
}
