package lt.selsalix.vodafonezambia.event;

/**
 * The answer to a runtime permission request, posted by the activity that received it. It does
 * not say which permission was asked for.
 */
public class PermissionEvent {
    boolean granted;

    public PermissionEvent(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
