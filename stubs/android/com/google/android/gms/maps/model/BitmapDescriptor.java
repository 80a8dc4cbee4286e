// Stand-in for Play services' BitmapDescriptor: a marker icon; the map draws nothing, so it
// carries nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
