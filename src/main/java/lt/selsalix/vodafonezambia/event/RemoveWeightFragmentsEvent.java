/*
 * Carries a BaseFragment.Weights value naming which weight of fragments to remove; getWeight
 * returns it unchanged.
 */
package lt.selsalix.vodafonezambia.event;

import lt.selsalix.vodafonezambia.BaseFragment;

public class RemoveWeightFragmentsEvent {
    BaseFragment.Weights weight;



    public RemoveWeightFragmentsEvent(BaseFragment.Weights newWeight) {
        this.weight = newWeight;
    }

    public BaseFragment.Weights getWeight() {
        return weight;
    }
}
