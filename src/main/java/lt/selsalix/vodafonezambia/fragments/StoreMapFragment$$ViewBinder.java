/*
 * Connects the view fields of StoreMapFragment to views found in its source and clears them again.
 * bind looks up each required view by resource id, casts it to the field's type and stores it on
 * the target. It then attaches a debounced click listener to the get-directions view that calls
 * the target's onClick. unbind nulls the same eight fields so the fragment keeps no view
 * references after its layout is released.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.maps.MapView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import lt.selsalix.vodafonezambia.R;

public class StoreMapFragment$$ViewBinder<T extends StoreMapFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the source, and the quoted text names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.store_map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.store_map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.store_sliding_panel_layout, "field 'panelLayout'");
    target.panelLayout = finder.castView(view, R.id.store_sliding_panel_layout, "field 'panelLayout'");
    view = finder.findRequiredView(source, R.id.store_map_slider, "field 'slider'");
    // slider is declared as a plain View, so it is stored without a cast.
    target.slider = view;
    view = finder.findRequiredView(source, R.id.store_map_name, "field 'storeName'");
    target.storeName = finder.castView(view, R.id.store_map_name, "field 'storeName'");
    view = finder.findRequiredView(source, R.id.store_map_address, "field 'storeAddress'");
    target.storeAddress = finder.castView(view, R.id.store_map_address, "field 'storeAddress'");
    view = finder.findRequiredView(source, R.id.store_map_distance, "field 'storeDistance'");
    target.storeDistance = finder.castView(view, R.id.store_map_distance, "field 'storeDistance'");
    view = finder.findRequiredView(source, R.id.store_map_time, "field 'storeTime'");
    target.storeTime = finder.castView(view, R.id.store_map_time, "field 'storeTime'");
    view = finder.findRequiredView(source, R.id.store_map_icon, "field 'storeIcon'");
    target.storeIcon = finder.castView(view, R.id.store_map_icon, "field 'storeIcon'");
    // This view is looked up only to attach the listener and is never stored on the target.
    view = finder.findRequiredView(source, R.id.store_map_get_directions, "method 'onClick'");
    // The debouncing listener drops clicks that arrive in quick succession, so rapid repeated taps
    // are not all forwarded to onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick();
        }
      });
  }

  /**
   * Only the field references are cleared here; the click listener set in bind stays on its view.
   */
  @Override public void unbind(T target) {
    target.mapView = null;
    target.panelLayout = null;
    target.slider = null;
    target.storeName = null;
    target.storeAddress = null;
    target.storeDistance = null;
    target.storeTime = null;
    target.storeIcon = null;
  }
}
