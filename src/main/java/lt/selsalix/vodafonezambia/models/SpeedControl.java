/*
 * Holds whether speed control is visible and its current level. The boxed Boolean can be null.
 */
package lt.selsalix.vodafonezambia.models;

public class SpeedControl {
    public Boolean visible;
    public SpeedControlStatus current;

    public SpeedControlStatus getCurrent() {
        return current;
    }

    public Boolean getVisible() {
        return visible;
    }
}
