package lt.selsalix.vodafonezambia.utils;

import android.content.Context;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.models.ValidationObject;

/**
 * Helper class for validation data in fragment and activity.
 */
public class ValidationUtils {

    /**
     * Checks if all validation objects are valid
     * @param context
     * @param valid
     * @param invalid
     * @param models
     * @return
     */
    public static boolean checkValid(Context context, int valid, int invalid, ValidationObject... models) {
        // An empty argument list checks nothing and returns true.
        return checkValid(context, valid, invalid, Arrays.asList(models));
    }

    /**
     * Checks if all validation objects are valid. If not then required toast messages are shown and colors
     * of border are changed.
     * @param context
     * @param valid
     * @param invalid
     * @param models
     * @return
     */
    public static boolean checkValid(Context context, int valid, int invalid, List<ValidationObject> models) {
        // Every field is first reset to the valid background. Only the first invalid field gets
        // the invalid background and a toast, so later invalid fields keep the valid look. Returns
        // false if any field failed.
        boolean noErrors = true;
        for (ValidationObject model : models) {
            model.et.setBackground(context.getResources().getDrawable(valid));
            if (!model.isValid() && noErrors) {
                model.et.setBackground(context.getResources().getDrawable(invalid));
                Toaster.showError(context, model.message(context));
                noErrors = false;
            }
        }
        return noErrors;
    }

    /**
     * Checks if all validation edit texts are no empty
     * @param context
     * @param ets
     * @return
     */
    public static boolean checkNotEmpty(Context context, EditText... ets) {
        return checkNotEmpty(R.string.error_fill_fields, context, ets);
    }

    /**
     * Checks if all validation edit texts are no empty
     * @param msgResid
     * @param context
     * @param ets
     * @return
     */
    public static boolean checkNotEmpty(int msgResid, Context context, EditText... ets) {
        for (EditText et : ets) {
            // Only zero length counts as empty, so text made only of whitespace passes. Stops at
            // the first empty field and shows one toast.
            if (et.getText().toString().length() == 0) {
                Toaster.showError(context, msgResid);
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if all validation edit texts are no empty
     * @param context
     * @param texts
     * @return
     */
    public static boolean checkNotEmpty(Context context, String... texts) {
        return checkNotEmpty(R.string.error_fill_fields, context, texts);
    }

    /**
     * Checks if all validation edit texts are no empty
     * @param msgResid
     * @param context
     * @param texts
     * @return
     */
    public static boolean checkNotEmpty(int msgResid, Context context, String... texts) {
        for (String text : texts) {
            // Here null also counts as empty.
            if (text == null || text.length() == 0) {
                Toaster.showError(context, msgResid);
                return false;
            }
        }
        return true;
    }
}
