package lt.selsalix.vodafonezambia.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.Calendar;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.activities.TutorialActivity;
import lt.selsalix.vodafonezambia.models.Profile;

public class TimeUtils {
    /**
     * Return welcome text based on current user name and time
     * @param ctx The context
     * @return String with welcome text
     */
    public static String getWelcomeText(Context ctx) {
        // Reads the device's local clock in 24-hour form, from 0 to 23.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        int stringId = R.string.home_welcome_morning;
        // Hours 0–11 give the morning text, 12–17 the day text and 18–23 the evening text. For
        // example, 17 gives day and 18 gives evening.
        if (hour >= 12 || hour < 0) {
            if (hour < 18) {
                stringId = R.string.home_welcome_day;
            } else {
                stringId = R.string.home_welcome_evening;
            }
        }

        // A current profile is required, and its name fills the string's format argument.
        return ctx.getString(stringId, Profile.getCurrent(ctx).getName());
    }

    /**
     * Return app background drawable, the tutorial screen gets its own one
     * @param ctx The context
     * @return background drawable
     */
    public static Drawable getAppBackground(Context ctx) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        int backgroundId = 0;
        if (hour >= 12 || hour < 0) {
            if (hour < 18) {
                backgroundId = R.drawable.background;
            } else {
                backgroundId = R.drawable.background;
            }
        } else {
            backgroundId = R.drawable.background;
        }

        // The tutorial screen overrides the time-based choice.
        if (ctx instanceof TutorialActivity) {
            backgroundId = R.drawable.background_tutorial;
        }

        return ctx.getResources().getDrawable(backgroundId);
    }
}
