/*
 * Carries a BaseFragment reference along with the signal that a fragment finished; the getter
 * returns it as stored.
 */
package lt.selsalix.vodafonezambia.event;

import lt.selsalix.vodafonezambia.BaseFragment;

public class FragmentFinishedEvent {
    BaseFragment newFragment;



    public FragmentFinishedEvent(BaseFragment newFragment) {
        this.newFragment = newFragment;
    }

    public BaseFragment getNewFragment() {
        return newFragment;
    }
}
