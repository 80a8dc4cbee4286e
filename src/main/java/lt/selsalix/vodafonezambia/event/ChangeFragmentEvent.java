/*
 * Carries the BaseFragment to switch to; the reference is stored as given and returned unchanged
 * by the getter.
 */
package lt.selsalix.vodafonezambia.event;

import lt.selsalix.vodafonezambia.BaseFragment;

public class ChangeFragmentEvent {
    BaseFragment newFragment;



    public ChangeFragmentEvent(BaseFragment newFragment) {
        this.newFragment = newFragment;
    }

    public BaseFragment getNewFragment() {
        return newFragment;
    }
}
