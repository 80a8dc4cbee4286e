/*
 * Shows one pager page of stores for a single StoreFinderFragment.Category, loaded from Api on
 * each resume and ordered by distance once a location is known. Loading and sorting are chained
 * over the default EventBus: a successful response or a LocationUpdateEvent posts
 * StoreSortStartEvent, sortStores runs on the main thread and posts StoreSortEndEvent, and that
 * refreshes the adapter. setCategory has to run before the view is created, since setupList and
 * setupStores both read the category.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lt.selsalix.vodafonezambia.BaseEventFragment;
import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.adapters.StoreAdapter;
import lt.selsalix.vodafonezambia.event.LocationUpdateEvent;
import lt.selsalix.vodafonezambia.event.StoreSortEndEvent;
import lt.selsalix.vodafonezambia.event.StoreSortStartEvent;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.LocationBody;
import lt.selsalix.vodafonezambia.models.Store;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.views.ColoredProgressBar;
import lt.selsalix.vodafonezambia.views.MyRecyclerView;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.client.Response;

public class StoreListFragment extends BaseEventFragment {

	@Bind(R.id.store_recycler)protected MyRecyclerView list;
	@Bind(R.id.store_location)protected TextView enableLocation;
	@Bind(R.id.progress_bar)protected ColoredProgressBar progress;

	StoreAdapter adapter;

	Location myLocation;

	/**
	 * Final and only cleared and refilled, so the list object given to StoreAdapter in setupList
	 * stays the one this fragment updates.
	 */
	private final List<Store> stores = new ArrayList<>();
	StoreFinderFragment.Category category;
	/**
	 * Rebuilt on every resume and reused by the TERMINAL request in the LocationUpdateEvent
	 * handler, so terminal results go through the same replace-then-sort path.
	 */
	MyCallback<BaseModel<List<Store>>> callback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		setupList();
		return v;
	}

	@Override
	public String getTrackScreenName() {
		return TrackerUtils.FRAGMENT_STORE_LIST;
	}

	@Override
	public void onResume() {
		super.onResume();
		setupStores();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_store_list;
	}

	@Override
	public Weights getFragmentWeight() {
		return Weights.SECOND;
	}

	private void setupList(){
		adapter = new StoreAdapter(stores, getContext(), category);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		list.setLayoutManager(llm);
		list.setAdapter(adapter);
	}

	private void setupStores(){

		callback = new MyCallback<BaseModel<List<Store>>>(progress) {
			@Override
			public void success(BaseModel<List<Store>> listBaseModel, Response response) {
				super.success(listBaseModel, response);
				// A response arriving after the fragment is detached is dropped. Otherwise the
				// list is replaced and sorted on the main thread, where the adapter reads it.
				if (getContext() != null){
					stores.clear();
					stores.addAll(listBaseModel.getData());
					EventBus.getDefault().post(new StoreSortStartEvent());
				}
			}
		};
		// TERMINAL has no case, so nothing loads here for it; its list is requested only when a
		// location arrives, using its coordinates. DEFAULT and SHOPS both call stores.
		switch (category){
			case DEFAULT:
				Api.services.stores(callback);
				break;
			case WIFI:
				Api.services.wifi(callback);
				break;
			case SHOPS:
				Api.services.stores(callback);
				break;
		}

		// isLocationEnabled also shows the settings dialog when it returns false, so with location
		// off every resume shows both the hint and the dialog.
		enableLocation.setVisibility(isLocationEnabled()? View.GONE : View.VISIBLE);

	}

	/**
	 * Location counts as on if either the GPS or the network provider is enabled; an exception
	 * from either query leaves that provider counted as off.
	 */
	private boolean isLocationEnabled() {
		LocationManager lm = (LocationManager)getContext().getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = false;
		boolean network_enabled = false;

		try {
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch(Exception ex) {}

		try {
			network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch(Exception ex) {}

		if(!gps_enabled && !network_enabled) {
			showGPSDisabledAlertToUser();
			return false;
		}

		return true;
	}

	private void showGPSDisabledAlertToUser() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
		alertDialogBuilder.setMessage(R.string.enable_location_alert)
				.setCancelable(false)
				.setPositiveButton(R.string.general_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent callGPSSettingIntent = new Intent(
										android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(callGPSSettingIntent);
								dialog.cancel();
							}
						});
		alertDialogBuilder.setNegativeButton(R.string.general_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	/**
	 * The location is stored in the field before either branch runs, because both the terminals
	 * request and sortStores read myLocation.
	 */
	@Subscribe
	public void onEvent(LocationUpdateEvent event){
		adapter.setMyLocation(event.getNewLocation());
		myLocation = event.getNewLocation();
		if (category.equals(StoreFinderFragment.Category.TERMINAL)){
			Api.services.terminals(new LocationBody(myLocation.getLatitude(), myLocation.getLongitude()), callback);
		}
		else{
			EventBus.getDefault().post(new StoreSortStartEvent());
		}
	}

	/**
	 * MAIN thread mode sorts on the UI thread, the same thread the adapter reads the list from.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(StoreSortStartEvent event){
		sortStores();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(StoreSortEndEvent event){
		if (getContext() != null){
			adapter.notifyDataSetChanged();
		}
	}

	// Orders stores by distance from the current location, nearest first
	private void sortStores(){
		// With no location or no stores the sort is skipped, but StoreSortEndEvent is still posted
		// so freshly loaded data is shown unsorted.
		if (myLocation == null || stores.size() <=0){
			EventBus.getDefault().post(new StoreSortEndEvent());
			return;
		}
		Comparator<Store> comp = new Comparator<Store>() {
			@Override
			public int compare(Store lhs, Store rhs) {
				// distanceBetween writes the distance in meters to index 0 and bearings to later
				// slots; only index 0 is used. Example: stores 5 km and 2 km away compare as 5000
				// > 2000, so the 2 km store goes first. Distances are recomputed on every
				// comparison.
				float[] firstResult = new float[3];
				Location.distanceBetween(myLocation.getLatitude(), myLocation.getLongitude(), lhs.getLatitude(), lhs.getLongitude(), firstResult);
				Float distance1 = firstResult[0];
				float[] secondResult = new float[3];
				Location.distanceBetween(myLocation.getLatitude(), myLocation.getLongitude(), rhs.getLatitude(), rhs.getLongitude(), secondResult);
				Float distance2 = secondResult[0];
				return distance1.compareTo(distance2);
			}
		};
		Collections.sort(stores, comp);
		EventBus.getDefault().post(new StoreSortEndEvent());
	}

	/**
	 * Must be called before the view is created; StoreFinderPagerAdapter.getItem calls it right
	 * after construction.
	 */
	public void setCategory(StoreFinderFragment.Category category) {
		this.category = category;
	}
}
