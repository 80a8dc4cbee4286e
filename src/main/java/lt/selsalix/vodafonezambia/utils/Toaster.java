package lt.selsalix.vodafonezambia.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import com.github.johnpersano.supertoasts.SuperToast;

import lt.selsalix.vodafonezambia.R;

/**
 * Helper class for showing toasts with error or success info.
 */
public class Toaster {

    private static SuperToast toast;

    /**
     * Shared throttle. While it is false, later toasts on the non-Xiaomi path are dropped, not
     * queued.
     */
    private static boolean canShow = true;

    /**
     * Any failure while reading the manufacturer is treated as not Xiaomi.
     */
    private static boolean isXiaomi() {
        try {
            if (Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
                return true;
            }
        } catch (Exception e) {}
        return false;
    }
	
	/**
     * Shows toast message with error
     * @param context context
     * @param resId string resource of error message
     */
    public static void showError(Context context, int resId) {
        showError(context, context.getString(resId));
    }

    /**
     * Shows toast message with error
     * @param context context
     * @param text error text
     */
    public static void showError(Context context, String text) {
        show(context, text, R.color.colorBrand, SuperToast.Animations.FLYIN, SuperToast.Duration.SHORT);
    }

    /**
     * Shows green toast message with info
     * @param context context
     * @param resId string resource of info message
     */
    public static void showInfo(Context context, int resId) {
        showInfo(context, context.getString(resId));
    }

    /**
     * Shows green toast message with info
     * @param context context
     * @param text info text
     */
    public static void showInfo(Context context, String text) {
        show(context, text, android.R.color.holo_green_dark, SuperToast.Animations.FLYIN, SuperToast.Duration.SHORT);
    }

    /**
     * Main show toast method
     * @param context
     * @param text
     * @param background
     * @param animations
     * @param duration
     */
    private static void show(Context context, String text, int background, SuperToast.Animations animations, int duration) {
        // Xiaomi devices always get a plain system toast, which skips both the throttle and the
        // blank-text check.
        if (isXiaomi()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else if (canShow && text.trim().length() != 0) {

            try {
                // On this path the text must be non-null, and blank text shows nothing.
                toast = SuperToast.create(context, text, duration);
                // You can change the background using a resource
                toast.setBackground(background);

                // Or change the animation at any time
                toast.setAnimations(animations);

                toast.show();

                canShow = false;
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
                // If the window token is no longer valid, a system toast is shown instead and the
                // throttle still closes.
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                canShow = false;
            }
            // Reopens the throttle after the toast's duration, which is 2000 ms for both errors
            // and info. new Handler() needs the calling thread's Looper, so call this from the
            // main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canShow = true;
                }
            }, duration);
        }
    }
}
