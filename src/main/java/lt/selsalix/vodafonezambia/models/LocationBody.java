/*
 * Holds a latitude and longitude pair, set by the constructor.
 */
package lt.selsalix.vodafonezambia.models;

public class LocationBody {
    double latitude;
    double longitude;

    public LocationBody(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
