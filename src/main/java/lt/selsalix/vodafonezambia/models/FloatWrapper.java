/*
 * Holds one mutable float that callers can share and update in place.
 */
package lt.selsalix.vodafonezambia.models;

public class FloatWrapper {
    public float value;
}
