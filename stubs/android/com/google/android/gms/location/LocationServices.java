// Stand-in for Play services' LocationServices: the API token for GoogleApiClient.Builder.addApi
// and the fused provider, which reads android.location.LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
