/*
 * Builds a store-finder screen whose pager holds one StoreListFragment per active Category, with a
 * tab strip shown only when there are several, plus a Play services location client whose last
 * known location is posted as a LocationUpdateEvent on the default EventBus. Client and pager
 * setup wait for fine-location permission: a rationale dialog or the system request runs first,
 * and a PermissionEvent later completes setup or closes the screen. Page selection and client
 * connection both lead to getMyLocation, and tab clicks and page selection both go through
 * checkTab. animateUp runs after the first layout pass, animateDown before FragmentFinishedEvent
 * is posted.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

import lt.selsalix.vodafonezambia.BaseEventFragment;
import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.event.FragmentFinishedEvent;
import lt.selsalix.vodafonezambia.event.LocationUpdateEvent;
import lt.selsalix.vodafonezambia.event.PermissionEvent;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.CustomAnimationUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StoreFinderFragment extends BaseEventFragment implements View.OnClickListener{

	/**
	 * Created in setupPager, which runs only once the location permission is held; until then the
	 * pager has no adapter.
	 */
	StoreFinderPagerAdapter mPagerAdapter;
	private View rootView;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private GoogleApiClient googleApiClient;
	private Location myLocation;

	/**
	 * Page and tab index opened by setupPager. As an int field it starts at 0, so the first active
	 * category opens unless it is set before setup runs.
	 */
	int tabPositionToOpen;

	@Bind(R.id.store_finder_view_pager)ViewPager mViewPager;
	@Bind(R.id.store_finder_tabs)ViewGroup tabsLayout;
	@Bind(R.id.store_finder_title)TextView title;


	/**
	 * Tab buttons in page order, so index i here is pager position i. The list stays empty when
	 * the tab strip is hidden, which turns checkTab into a no-op.
	 */
	List<Button> tabs = new ArrayList<>();

	@Override
	public String getTrackScreenName() {
		return TrackerUtils.FRAGMENT_STORE_FINDER;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater,container,savedInstanceState);
		title.setText(getString(R.string.menu_store_finder));

		// valueOf throws IllegalArgumentException unless the upper-cased name matches a Flavors
		// constant. Only GHANA wires the back button to removeFragment.
		Flavors flavor = Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase());
		switch (flavor){
			case GHANA:
				rootView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						removeFragment();
					}
				});
				break;
		}
		// Without fine-location permission, neither the location client nor the pager is set up
		// here; that waits for the PermissionEvent handler.
		int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED){
			handleShowPermissions();
		}
		else{
			setupFragment();
		}


		// The listener removes itself on its first call, so animateUp runs once, after the views
		// have been laid out.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				animateUp();
			}
		});
		return rootView;
	}

	/**
	 * The dialog cannot be cancelled, so the user must choose: OK goes on to the system request
	 * and Cancel closes the fragment. When no rationale is needed the request is made directly.
	 */
	private void handleShowPermissions() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
			AlertDialog mDialog = new AlertDialog.Builder(getContext()).create();
			mDialog.setTitle(getString(R.string.permission_location_title));
			mDialog.setMessage(getString(R.string.permission_location_message));
			mDialog.setCancelable(false);
			mDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.general_ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							showLocationPermissions();
						}
					});
			mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.general_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							removeFragment();
						}
					});
			mDialog.show();
		}else{
			showLocationPermissions();
		}
	}

	/**
	 * Request code 11 is only used here; this fragment reacts to the outcome through
	 * onEvent(PermissionEvent).
	 */
	private void showLocationPermissions() {
		ActivityCompat.requestPermissions(getActivity(),
				new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
				11);
	}

	private void setupFragment(){

		setupGoogleClient();
		setupPager();
	}

	private void setupPager() {
		mPagerAdapter = new StoreFinderPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		setupPageChangeListener();
		mViewPager.addOnPageChangeListener(pageChangeListener);

		// With the categories as declared only DEFAULT is active, so tabAmount is 1 and the tab
		// strip is hidden.
		int tabAmount = Category.getActiveCategories().size();

		tabsLayout.setVisibility(tabAmount > 1 ? View.VISIBLE : View.GONE);

		if (tabsLayout.getVisibility() == View.VISIBLE){
			for (int i = 0; i< tabAmount; i++){
				Button tab = (Button)LayoutInflater.from(getContext()).inflate(R.layout.item_store_tab, tabsLayout, false);
				// With 3 tabs, index 0 gets the left drawable, 1 the middle and 2 the right; with
				// 2 tabs, only left and right are used.
				if (i==0)
					tab.setBackground(getResources().getDrawable(R.drawable.button_states_tab_left));
				else if (i == tabAmount -1)
					tab.setBackground(getResources().getDrawable(R.drawable.button_states_tab_right));
				else
					tab.setBackground(getResources().getDrawable(R.drawable.button_states_tab_middle));
				// The tag holds the page index that onClick reads back and passes to
				// setCurrentItem.
				tab.setTag(i);
				tab.setText(Category.getActiveCategories().get(i).getTitleResId());
				tab.setOnClickListener(this);
				tabsLayout.addView(tab);
				tabs.add(tab);
			}
		}
		mViewPager.setCurrentItem(tabPositionToOpen);
		checkTab(tabPositionToOpen);
	}

	/**
	 * The client is built once per fragment and reused. connect is only called when the client is
	 * neither connected nor connecting, so repeated calls from getMyLocation do not restart a
	 * pending connection. Each successful connection triggers getMyLocation.
	 */
	private void setupGoogleClient() {
		if (googleApiClient == null){
			googleApiClient = new GoogleApiClient.Builder(getContext())
					.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
						@Override
						public void onConnected(@Nullable Bundle bundle) {
							getMyLocation();
						}

						@Override
						public void onConnectionSuspended(int i) {

						}
					})
					.addApi(LocationServices.API)
					.build();

		}

		if (!googleApiClient.isConnected() && !googleApiClient.isConnecting()){
			googleApiClient.connect();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}


	/**
	 * onStart only calls super, so after a stop the client reconnects only when setupFragment or
	 * getMyLocation runs again.
	 */
	@Override
	public void onStop() {
		if (googleApiClient != null){
			googleApiClient.disconnect();
		}
		super.onStop();
	}

	/**
	 * Only categories with active set become pager pages and tabs. Their index in
	 * getActiveCategories follows declaration order and is the page position used by the adapter
	 * and the tab tags.
	 */
	public enum Category{
		DEFAULT(true, R.string.store_finder_default),
		SHOPS(false, R.string.store_finder_shops),
		TERMINAL(false, R.string.store_finder_terminals),
		WIFI(false, R.string.store_finder_wifi);

		boolean active;
		int titleResId;

		 Category(boolean active, int titleResId){
			 this.active = active;
			 this.titleResId = titleResId;
		}

		 public int getTitleResId(){
			 return titleResId;
		 }

		/**
		 * Builds a new list on each call. An empty result would give a tab count of 0, a hidden
		 * tab strip and a pager with no pages.
		 */
		public static List<Category> getActiveCategories(){
			List<Category> result = new ArrayList<Category>();
			for (int i = 0; i < values().length; i++){
				if (values()[i].active){
					result.add(values()[i]);
				}
			}

			return result;
		}
	}

	@Override
	public void onFragmentFinish(BaseFragment newFragment) {
		animateDown(newFragment);
	}

	private void animateUp(){
		CustomAnimationUtils.animateUp(getActivity(), mViewPager, 200);
		CustomAnimationUtils.animateUp(getActivity(), tabsLayout, 0);
	}

	/**
	 * FragmentFinishedEvent for the new fragment is posted from the tab strip animation's
	 * callback, so the handoff waits for that animation; the pager animation has no callback.
	 */
	private void animateDown(final BaseFragment newFragment){
		CustomAnimationUtils.animateDown(getActivity(), mViewPager,0, null);
		CustomAnimationUtils.animateDown(getActivity(), tabsLayout, 200, new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new FragmentFinishedEvent(newFragment));
			}
		});
	}

	/**
	 * Page position maps to the category at the same index in getActiveCategories.
	 * FragmentPagerAdapter calls getItem only for a position that has no fragment yet in the child
	 * fragment manager.
	 */
	public class StoreFinderPagerAdapter extends FragmentPagerAdapter {
		public StoreFinderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			StoreListFragment storeList = new StoreListFragment();
			storeList.setCategory(Category.getActiveCategories().get(position));
			return storeList;
		}

		@Override
		public int getCount() {
			return Category.getActiveCategories().size();
		}
	}

	/**
	 * The tag was stored as an Integer in setupPager, so the cast holds for the tab buttons.
	 */
	@Override
	public void onClick(View v) {
		int position = (Integer)v.getTag();
		mViewPager.setCurrentItem(position);
		checkTab(position);
	}

	/**
	 * Every page change re-highlights its tab and asks for a location, so the list pages get a
	 * fresh LocationUpdateEvent.
	 */
	private void setupPageChangeListener() {
		pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				checkTab(position);
				getMyLocation();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
	}

	/**
	 * When connected and the permission is held, the last known location is posted as-is, and it
	 * may be null. When not connected, setupGoogleClient starts a connection whose onConnected
	 * calls back here.
	 */
	private void getMyLocation(){
		if (googleApiClient != null && googleApiClient.isConnected()){
			if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED){
				myLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
				EventBus.getDefault().post(new LocationUpdateEvent(myLocation));
			}
		}
		else{
			setupGoogleClient();
		}
	}

	/**
	 * Guarded because tabs stays empty when only one category is active.
	 */
	private void checkTab(int position) {
		if (tabs.size() >0){
			BasicUtils.simulateButtonCheck(tabs.get(position), tabs);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_store_finder;
	}

	@Override
	public Weights getFragmentWeight() {
		return Weights.SECOND;
	}
	/**
	 * Granted permission finishes the setup deferred in onCreateView; refusal closes the fragment.
	 */
	@Subscribe
	public void onEvent(PermissionEvent event){
		if (event.isGranted()){
			setupFragment();
		}
		else{
			removeFragment();
		}
	}
}
