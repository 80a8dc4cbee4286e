// Stand-in for Play services' OnMapReadyCallback: called by the MapView stand-in with its map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
