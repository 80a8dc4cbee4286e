/*
 * Pairs a device id with a device type, both set by the constructor.
 */
package lt.selsalix.vodafonezambia.models;

public class SyncDeviceBody {
    String deviceId;
    String deviceType;

    public SyncDeviceBody(String deviceId, String deviceType) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }
}
