/*
 * Wraps the single speed control level to request, in the field type.
 */
package lt.selsalix.vodafonezambia.models;

public class SpeedControlRequest {
    public SpeedControlStatus type;

    public SpeedControlRequest(SpeedControlStatus type) {
        this.type = type;
    }
}
