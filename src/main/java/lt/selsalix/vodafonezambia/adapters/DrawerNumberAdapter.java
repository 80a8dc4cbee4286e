/*
 * Lists profiles in the drawer in one of two row styles, chosen by hybridData at construction. One
 * style is a label-only row; the other shows a formatted name label and the profile's visible
 * phone number. Because hybridData never changes afterwards, every view handed back for reuse came
 * from the layout that the matching bind method expects.
 */
package lt.selsalix.vodafonezambia.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.models.Profile;

public class DrawerNumberAdapter extends BaseAdapter {

    List<Profile> profiles;
    Context context;
    /**
     * Fixed for the adapter's life, it picks both the layout and the bind method for every row.
     */
    boolean hybridData;

    public DrawerNumberAdapter(Context context, List<Profile> profiles, boolean hybridData) {
        this.context = context;
        this.profiles = profiles;
        this.hybridData = hybridData;
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public Profile getItem(int position) {
        // Returns the Profile itself, narrowing BaseAdapter's Object return type so callers need
        // no cast.
        return profiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (hybridData) {
            view = bindHybridView(position, view);
        } else {
            view = bindProfileView(position, view);
        }
        return view;
    }

    private View bindHybridView(int position, View view) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.drawer_item_hybrid, null);
        }
        TextView label = ButterKnife.findById(view, R.id.drawer_item_label);
        // A null name clears the label, which a recycled view may still hold.
        if (profiles.get(position).getName() != null) {
            label.setText(profiles.get(position).getName());
        } else {
            label.setText(null);
        }
        return view;
    }

    @NonNull
    private View bindProfileView(int position, View view) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.drawer_item_number, null);
        }
        TextView number = ButterKnife.findById(view, R.id.drawer_item_number);
        TextView label = ButterKnife.findById(view, R.id.drawer_item_label);
        if (profiles.get(position).getName() != null) {
            // The name is wrapped in drawer_phone_label; a null name clears the label, so a reused
            // row keeps no old text.
            label.setText(context.getString(R.string.drawer_phone_label, profiles.get(position).getName()));
        } else {
            label.setText(null);
        }
        // The number is set on every bind with no null branch, replacing whatever a reused row
        // showed.
        number.setText(profiles.get(position).getVisiblePhoneNumber());
        return view;
    }
}
