package lt.selsalix.vodafonezambia.utils;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener that does nothing, so users override only the callbacks they
 * need.
 */
public class CustomAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
