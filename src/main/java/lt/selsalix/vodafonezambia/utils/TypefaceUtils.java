package lt.selsalix.vodafonezambia.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class TypefaceUtils {
    /**
     * Replaces one of the static Typeface fields (e.g. "SERIF", "MONOSPACE") with a font from the
     * assets, so views that ask for that family get the app font. A missing asset or a field that
     * cannot be set is logged and leaves the system font in place.
     */
    public static void overrideFont(Context context, String staticTypefaceFieldName, String fontAssetPath) {
        try {
            final Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), fontAssetPath);
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, customTypeface);
        } catch (Exception e) {
            Logger.e(TypefaceUtils.class.getSimpleName(), "Font " + fontAssetPath + " not set as " + staticTypefaceFieldName + ": " + e);
        }
    }
}
