/*
 * Carries an Android Location for a location update; the object is stored and returned as given.
 */
package lt.selsalix.vodafonezambia.event;

import android.location.Location;

public class LocationUpdateEvent {
    Location newLocation;



    public LocationUpdateEvent(Location newLocation) {
        this.newLocation = newLocation;
    }

    public Location getNewLocation() {
        return newLocation;
    }
}
