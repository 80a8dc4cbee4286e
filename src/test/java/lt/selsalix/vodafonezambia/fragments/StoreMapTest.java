/*
 * Drives the store map end to end under Robolectric. It fetches the store list through the API
 * callback and shows a StoreMapFragment filled with it. Then it waits for the map to hold six
 * markers and checks three taps: a marker expands the detail panel with that store's name, address
 * and hours, a tap on the map collapses the panel, and the directions button starts an intent with
 * a maps URL.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;

import java.util.List;

import lt.selsalix.vodafonezambia.AppTest;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.activities.MainActivity;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.Store;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** StoreMapFragment is opened by nothing in the app: a caller in its package starts it with stores. */
public class StoreMapTest extends AppTest {

    @Test
    public void markersOpenTheStorePanelAndItsDirections() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = logInToMain("670000001");
        StoreMapFragment storeMap = new StoreMapFragment();
        // The fragment is shown only inside the callback, after addAll, so its stores list is
        // already filled when it starts.
        Api.services.stores(new MyCallback<BaseModel<List<Store>>>() {
            @Override
            public void success(BaseModel<List<Store>> stores, Response response) {
                storeMap.stores.addAll(stores.getData());
                current(main).changeFragment(storeMap);
            }
        });
        // A one-element array lets the lambda below hand the map out, because a lambda may only
        // capture effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        // Waiting for resume makes sure R.id.store_map is in the activity's views before
        // findViewById looks it up.
        idleUntil(() -> storeMap.isResumed());
        ((MapView) main.findViewById(R.id.store_map)).getMapAsync(m -> map[0] = m);
        // Waits for both the map callback and all six markers, because the test reads markers by
        // index next.
        idleUntil(() -> map[0] != null && map[0].getMarkers().size() == 6);
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) main.findViewById(R.id.store_sliding_panel_layout);

        // Index 2 is the third marker in the map's list, which the test expects to be the Douala
        // Akwa store.
        Marker douala = map[0].getMarkers().get(2);
        assertEquals("Douala Akwa", douala.getTitle());
        map[0].clickMarker(douala);
        // Lets time pass so the panel can settle before its state is read.
        advance(1000);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        assertEquals("Douala Akwa", ((TextView) main.findViewById(R.id.store_map_name)).getText().toString());
        assertEquals("Boulevard de la Liberte, Akwa, Douala", ((TextView) main.findViewById(R.id.store_map_address)).getText().toString());
        assertEquals(main.getString(R.string.format_store_time, "08:00", "19:00"), ((TextView) main.findViewById(R.id.store_map_time)).getText().toString());

        // A tap on the map away from any marker, after which the panel is expected to collapse.
        map[0].clickMap(new LatLng(4, 10));
        advance(1000);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        // The button is clicked after the collapse, and the started intent's data URL is compared
        // with a fixed daddr coordinate pair.
        click(main.findViewById(R.id.store_map_get_directions));
        Intent maps = shadowOf(main).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?daddr=4.0511,9.7042", maps.getDataString());
    }
}
