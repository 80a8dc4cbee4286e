// Stand-in for Play services' Api token (e.g. LocationServices.API), given to
// GoogleApiClient.Builder.addApi; it carries nothing.
package com.google.android.gms.common.api;

public final class Api {
}
