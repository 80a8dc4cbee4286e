/*
 * Carries one flag that tells listeners whether the PayGo dialog should show.
 */
package lt.selsalix.vodafonezambia.event;

public class PayGoDialogEvent {
    boolean show;

    public PayGoDialogEvent(boolean value) {
        this.show = value;
    }

    public boolean isShow() {
        return show;
    }
}
