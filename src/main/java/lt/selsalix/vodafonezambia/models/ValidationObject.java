/*
 * Checks one EditText for an exact length and builds a label-based error message from string
 * resources.
 */
package lt.selsalix.vodafonezambia.models;

import android.content.Context;
import android.widget.EditText;

import lt.selsalix.vodafonezambia.R;

public class ValidationObject {
    public EditText et;
    public String label;
    public int validLength;

    public ValidationObject(EditText et, String label, int validLength) {
        this.et = et;
        this.label = label;
        this.validLength = validLength;
    }

    /**
     * Treats text made only of spaces and newlines as empty; tabs and other whitespace still count
     * as content.
     */
    public boolean isEmpty() {
        return et.getText().toString().replace(" ", "").replace("\n", "").isEmpty();
    }

    /**
     * Length counts the raw text, spaces included: with validLength 10, "12 345 678" passes.
     */
    public boolean isValid() {
        return et.getText().length() == validLength && !isEmpty();
    }

    public String message(Context context) {
        return !isEmpty() ? context.getResources().getString(R.string.error_invalid_length, label, validLength)
                : context.getResources().getString(R.string.error_empty_field, label);
    }

}
