/*
 * Shows a menu with logout, cancel, back, and a list of the stored profiles to switch between.
 * Cancel and back both hand the press to the activity's onBackPressed. Tapping a profile does the
 * same and then asks MainActivity to change to that user. Logout calls the server logout endpoint
 * with an empty string and then ends the local session.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.activities.AuthActivity;
import lt.selsalix.vodafonezambia.activities.MainActivity;
import lt.selsalix.vodafonezambia.adapters.DrawerNumberAdapter;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.Profile;
import lt.selsalix.vodafonezambia.utils.PrefsUtils;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LogOutMenuFragment extends Fragment {
    private DrawerNumberAdapter drawerNumberAdapter;
    private ListView drawerNumberList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_log_out_menu, container, false);

        // Each of the three controls gets its own listener here. Logout does not close the menu
        // before starting the request.
        TextView logout = view.findViewById(R.id.drawer_item_logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performLogout();
            }
        });

        TextView cancel = view.findViewById(R.id.drawer_item_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        View back = view.findViewById(R.id.drawer_item_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        drawerNumberList = view.findViewById(R.id.drawer_numbers);
        setupDrawerNumberList();

        return view;
    }

    private void setupDrawerNumberList() {
        // The adapter rows follow the order of this list, so the position handed to changeUser is
        // the tapped row's index in Profile.getAll().
        List<Profile> profiles = Profile.getAll();
        drawerNumberAdapter = new DrawerNumberAdapter(getActivity(), profiles, false);
        drawerNumberList.setAdapter(drawerNumberAdapter);

        // Marks the current profile's row as checked. indexOf finds it through equals.
        drawerNumberList.setItemChecked(profiles.indexOf(Profile.getCurrent(getActivity())), true);
        drawerNumberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu is closed first. The cast then requires the host to be MainActivity;
                // any other activity gives a ClassCastException.
                getActivity().onBackPressed();
                ((MainActivity) getActivity()).changeUser(position);
            }
        });
    }

    private void performLogout() {
        // The local logout steps are the same in both branches. The user is logged out on the
        // device and sent to AuthActivity whether or not the server call succeeds, also when the
        // menu was left before the reply: the activity is kept from the tap.
        final Activity activity = getActivity();
        Api.services.logout("", new MyCallback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                PrefsUtils.logout(activity);
                TrackerUtils.eventLogout(activity);
                activity.startActivity(new Intent(activity, AuthActivity.class));
                activity.finish();
            }

            @Override
            public void failure(RetrofitError error) {
                PrefsUtils.logout(activity);
                TrackerUtils.eventLogout(activity);
                activity.startActivity(new Intent(activity, AuthActivity.class));
                activity.finish();
            }
        });
    }
}
