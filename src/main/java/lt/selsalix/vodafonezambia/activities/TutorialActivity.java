package lt.selsalix.vodafonezambia.activities;

import android.os.Bundle;

import lt.selsalix.vodafonezambia.BaseActivity;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.fragments.TutorialMainFragment;
import lt.selsalix.vodafonezambia.utils.PrefsUtils;

/**
 * Shows the tutorial pages full screen on the tutorial background (TimeUtils picks it for this
 * activity) and marks the tutorial as seen. Back closes it.
 */
public class TutorialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefsUtils.setTutorialSeen(this, true);

        // After a re-creation the fragment manager restores the tutorial itself.
        if (savedInstanceState == null) {
            showFirstWeightFragment(new TutorialMainFragment());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tutorial;
    }
}
