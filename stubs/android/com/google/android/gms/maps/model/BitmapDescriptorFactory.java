// Stand-in for Play services' BitmapDescriptorFactory: a marker icon from a drawable resource
// (not loaded: the map draws nothing).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
