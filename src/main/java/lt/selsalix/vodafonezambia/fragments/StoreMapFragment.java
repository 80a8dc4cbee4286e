/*
 * Shows stores as map markers, with a sliding panel that holds the details of the selected store.
 * onCreateView collapses the panel, passes the lifecycle on to the MapView and requests the map
 * asynchronously. Once the map is ready, and only if fine location permission is granted, it
 * configures the map, centres on the known location and adds a marker for each store. Location
 * events from the event bus update myLocation, recentre the camera and refresh the distance text.
 * Tapping a marker fills and expands the panel, tapping the map collapses it, and the directions
 * button opens a maps URL for the selected store.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lt.selsalix.vodafonezambia.BaseEventFragment;
import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.event.LocationUpdateEvent;
import lt.selsalix.vodafonezambia.models.Store;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;

import org.greenrobot.eventbus.Subscribe;

public class StoreMapFragment extends BaseEventFragment implements
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {

    @Bind(R.id.store_map)
    protected MapView mapView;
    @Bind(R.id.store_sliding_panel_layout)
    protected SlidingUpPanelLayout panelLayout;
    @Bind(R.id.store_map_slider)
    protected View slider;
    @Bind(R.id.store_map_name)
    protected TextView storeName;
    @Bind(R.id.store_map_address)
    protected TextView storeAddress;
    @Bind(R.id.store_map_distance)
    protected TextView storeDistance;
    @Bind(R.id.store_map_time)
    protected TextView storeTime;
    @Bind(R.id.store_map_icon)
    protected ImageView storeIcon;

    /**
     * Null until getMapAsync delivers the map, which is why setCameraPosition checks it before
     * use.
     */
    private GoogleMap map;
    /**
     * Set by the most recent marker tap; onClick and setStoreDistance do nothing while it is null.
     */
    private Store currentStore;
    /**
     * Latest location from a LocationUpdateEvent; it stays null until the first event arrives.
     */
    private Location myLocation;

    /**
     * Markers are added from this list only when the map becomes ready and the list is non-empty
     * at that moment.
     */
    final List<Store> stores = new ArrayList<>();

    /**
     * Maps a marker id to its store so that a marker tap can find its store; it is filled in
     * setupStoresOnMap.
     */
    final HashMap<String, Store> markerStores = new HashMap<>();

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_STORE_MAP;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView receives each host lifecycle call forwarded from this fragment.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map's state is saved in its own bundle under mapViewSaveState, which starts as a
        // copy of outState's entries.
        Bundle mapViewSaveState = new Bundle(outState);
        mapView.onSaveInstanceState(mapViewSaveState);
        outState.putBundle("mapViewSaveState", mapViewSaveState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // panelLayout and mapView are used right after this call, so they must already be set when
        // the base call returns.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

        // mapView.onCreate runs before getMapAsync and receives the fragment's whole
        // saved-instance bundle.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;

                // When fine location permission is missing, all setup is skipped, including the
                // marker listener and the store markers, because setMyLocationEnabled requires
                // that permission.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    map.getUiSettings().setZoomControlsEnabled(false);
                    map.getUiSettings().setMapToolbarEnabled(false);
                    map.setMyLocationEnabled(true);
                    map.getUiSettings().setMyLocationButtonEnabled(true);
                    map.setOnMarkerClickListener(StoreMapFragment.this);

                    // Applies any location that arrived before the map was ready.
                    setCameraPosition();
                    if(stores.size()>0) {
                        setupStoresOnMap();
                    }

                }
            }
        });

        setupList();

        return v;
    }

    @OnClick(R.id.store_map_get_directions)
    public void onClick() {
        // With no selected store there is no destination, so the tap is ignored.
        if (currentStore == null) {
            return;
        }
        // The store's coordinates become the destination parameter, for example -15.4,28.3, and
        // the system picks an app to view the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr="+currentStore.getLatitude()+","+currentStore.getLongitude()));
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_store_map;
    }

    @Override
    public BaseFragment.Weights getFragmentWeight() {
        return BaseFragment.Weights.SECOND;
    }


    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    @Subscribe
    public void onEvent(LocationUpdateEvent event) {
        myLocation = event.getNewLocation();
        // Recentres at zoom 12 on every location update and then refreshes the selected store's
        // distance.
        setCameraPosition();
        setStoreDistance();
    }

    public void setCameraPosition() {
        // Before the map is ready there is no camera; onMapReady moves it to the location then.
        if (myLocation != null && map != null) {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())) // Sets the center of the map to location user
                    .zoom(12)                   // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    private void setupStoresOnMap() {
        for (Store store : stores) {
            MarkerOptions mo = new MarkerOptions().position(new LatLng(store.getLatitude(), store.getLongitude())).title(store.getName());
            // The icon shows the store's open state at the time its marker is added and is not
            // updated afterwards.
            mo.icon(BitmapDescriptorFactory.fromResource(store.isOpen()?R.drawable.store_marker_open:R.drawable.store_marker_closed));
            mo.flat(true);
            Marker marker = map.addMarker(mo);
            markerStores.put(marker.getId(),store);
        }

        // Tapping the map collapses the panel only after the markers have been set up.
        map.setOnMapClickListener(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Marker ids come from addMarker in setupStoresOnMap, so this lookup returns the store of
        // the tapped marker.
        currentStore = markerStores.get(marker.getId());

        storeName.setText(currentStore.getName());
        storeAddress.setText(currentStore.getAddress());
        storeIcon.setImageDrawable(getResources().getDrawable(currentStore.isOpen()?R.drawable.store_open:R.drawable.store_closed));
        // The opening and closing values are the two format arguments of format_store_time.
        storeTime.setText(getResources().getString(R.string.format_store_time,currentStore.getOpenFrom(),currentStore.getOpenTo()));
        panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

        setStoreDistance();

        // Returning false keeps the map's default marker handling, such as showing the title, in
        // addition to opening the panel.
        return false;
    }

    void setStoreDistance() {
        if(currentStore != null) {
            // myLocation is passed as it is, so it may still be null if no location event has
            // arrived yet.
            String distance = BasicUtils.getDistance(getContext(), myLocation, currentStore.getLatitude(), currentStore.getLongitude());
            storeDistance.setText(distance);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Any tap on the map outside a marker hides the store details.
        panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
}
