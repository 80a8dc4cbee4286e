/*
 * Unit options for data amounts; the build config selects one for usage history.
 */
package lt.selsalix.vodafonezambia;

public enum  DataUnit {
    BYTES, MEGABYTES
}
