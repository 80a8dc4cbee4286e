package lt.selsalix.vodafonezambia;

import org.greenrobot.eventbus.EventBus;

/**
 * A BaseFragment that receives EventBus events from onStart to onStop, so it also gets events
 * posted while its activity is paused, such as the PermissionEvent. Subclasses must have at least
 * one public @Subscribe method.
 */
public abstract class BaseEventFragment extends BaseFragment {

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
