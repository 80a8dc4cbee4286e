// Stand-in for RxLocation's FusedLocation: updates come from android.location.LocationManager
// (GPS and network providers for high accuracy, network otherwise), delivered on the main
// looper; disposing removes the LocationManager listener.
package com.patloew.rxlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public class FusedLocation {
    private final Context context;

    FusedLocation(Context context) {
        this.context = context;
    }

    /** Needs the location permission; without it the observable ends with a SecurityException. */
    public Observable<Location> updates(final LocationRequest locationRequest) {
        return Observable.create(new ObservableOnSubscribe<Location>() {
            @Override
            public void subscribe(final ObservableEmitter<Location> emitter) {
                final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                final LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // Fixes from both providers go straight out, unfiltered, rather than fused
                        // into one estimate.
                        emitter.onNext(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        manager.removeUpdates(listener);
                    }
                });
                // Only PRIORITY_HIGH_ACCURACY adds GPS; any other priority uses the network
                // provider alone, with the interval as LocationManager's minimum time and no
                // minimum distance.
                if (locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                    manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, locationRequest.getInterval(), 0,
                            listener, Looper.getMainLooper());
                }
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, locationRequest.getInterval(), 0,
                        listener, Looper.getMainLooper());
            }
        });
    }
}
