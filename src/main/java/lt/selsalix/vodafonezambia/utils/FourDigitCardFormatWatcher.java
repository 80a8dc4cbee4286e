package lt.selsalix.vodafonezambia.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a card number grouped by four digits with one space between groups, e.g.
 * "1234 5678 9012 3456", while it is typed or pasted. Characters other than digits are dropped.
 * Readers of the number remove the spaces.
 */
public class FourDigitCardFormatWatcher implements TextWatcher {
    private static final char SPACE = ' ';

    /**
     * Replacing the text calls afterTextChanged again; that nested call is skipped.
     */
    private boolean formatting = false;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }

        StringBuilder formatted = new StringBuilder();
        int digits = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c)) {
                if (digits > 0 && digits % 4 == 0) {
                    formatted.append(SPACE);
                }
                formatted.append(c);
                digits++;
            }
        }

        if (!formatted.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
    }
}
