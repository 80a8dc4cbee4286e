package lt.selsalix.vodafonezambia;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import lt.selsalix.vodafonezambia.event.PermissionEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A BaseActivity that receives EventBus events while it is started. Subclasses must have at least
 * one public @Subscribe method.
 */
public abstract class BaseEventActivity extends BaseActivity {

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Fragments ask for permissions through this activity, so the answer arrives here and is
     * passed on as a PermissionEvent: granted only when every asked permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        EventBus.getDefault().post(new PermissionEvent(granted));
    }
}
