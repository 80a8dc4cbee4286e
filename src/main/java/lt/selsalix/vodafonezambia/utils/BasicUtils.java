package lt.selsalix.vodafonezambia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.models.Categories;
import lt.selsalix.vodafonezambia.models.Offer;

/**
 * Contains collection of commonly used functions in app
 */
public class BasicUtils {

    /**
     * DP 2 PX
     */
    public static int dp2px(Resources res, int dp) {
        // The cast truncates: 3 dp at density 1.5 gives 4.5, returned as 4.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /**
     * PX 2 DP
     */
    public static float px2dp(Resources res, float px) {
        return px / res.getDisplayMetrics().density;
    }

    /**
     * Calculates distance between two geographical points and returns a human-readable string
     *
     * @param context    Context
     * @param myLocation User position
     * @param otherLat   Other points Latitude
     * @param otherLng   Other points Longitude
     * @return Distance between points
     */
    public static String getDistance(Context context, Location myLocation, double otherLat, double otherLng) {
        String distanceStr;
        // Without a location no distance is computed and the unknown-distance text is returned.
        if (myLocation != null) {
            float[] dist = new float[1];
            Location.distanceBetween(otherLat, otherLng, myLocation.getLatitude(), myLocation.getLongitude(), dist);
            // Only above 1000 m does this switch to kilometres: 2345 m shows 2.35 km, exactly 1000
            // m shows 1000.00 m. The decimal separator follows the default locale.
            if (dist[0] > 1000) {
                dist[0] /= 1000;
                distanceStr = context.getString(R.string.format_value_unit, String.format("%.2f", dist[0]), context.getString(R.string.general_kilometers));
            } else {
                distanceStr = context.getString(R.string.format_value_unit, String.format("%.2f", dist[0]), context.getString(R.string.general_meters));
            }
        } else {
            distanceStr = context.getResources().getString(R.string.store_finder_unknown_distance);
        }
        return distanceStr;
    }

    /**
     * Check if one of the views is selected. It is used with ViewGroup instead of View
     *
     * @param group List of buttons
     * @return Id of activated button. Returns -1 if id not found
     */
    public static int selectedButtonId(List<ViewGroup> group) {
        int selectedId = -1;
        // The first selected view wins; an empty list or no selection gives -1.
        for (int i = 0; i < group.size(); i++) {
            if (group.get(i).isSelected()) {
                selectedId = group.get(i).getId();
                break;
            }
        }

        return selectedId;
    }

    /**
     * Tiesiog uzdeda true dabartiniam mygtukui ir false visiems liekaniems
     *
     * @param viewToCheck   Current button
     * @param buttons       List of buttons
     */
    public static void simulateViewGroupCheck(View viewToCheck, List<ViewGroup> buttons) {
        for (View button : buttons) {
            // Matching is by id, so every view sharing the target's id is selected.
            if (button.getId() == viewToCheck.getId()) {
                button.setSelected(true);
            } else {
                button.setSelected(false);
            }
        }
    }

    /**
     * Tiesiog uzdeda true dabartiniam mygtukui ir false visiems liekaniems
     *
     * @param viewToCheck   Current button
     * @param buttons       List of buttons
     */
    public static void simulateViewCheck(View viewToCheck, List<View> buttons) {
        for (View button : buttons) {
            // Same id rule as simulateViewGroupCheck.
            if (button.getId() == viewToCheck.getId()) {
                button.setSelected(true);
            } else {
                button.setSelected(false);
            }
        }
    }

    /**
     * Tiesiog uzdeda true dabartiniam mygtukui ir false visiems liekaniems
     *
     * @param viewToCheck   Current button
     * @param buttons       List of buttons
     */
    public static void simulateButtonCheck(Button viewToCheck, List<Button> buttons) {
        for (Button button : buttons) {
            // Here matching is by reference, not id, so only that exact button is selected.
            if (button == viewToCheck) {
                button.setSelected(true);
            } else {
                button.setSelected(false);
            }
        }
    }

    /**
     * Clicks the button when enter or done is pressed in the field
     *
     * @param textToFollow Listens to this EditText
     * @param buttonToClick Performs click on this Button
     */
    public static void buttonClickOnDone(EditText textToFollow, final View buttonToClick) {
        textToFollow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on an Enter key event or on the Done IME action; a null buttonToClick
                // makes this do nothing.
                if (buttonToClick != null &&
                        ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE))) {
                    buttonToClick.performClick();
                }
                // Returning false lets the editor still run its default handling of the action.
                return false;
            }
        });
    }

    /**
     * Balanso galiojimo datos formatas
     *
     * @param context     Activity
     * @param value       Balanso reiksme
     * @param shortFormat Ar trumpas arba ilgas formatas
     * @return Balanso reiksme
     */
    public static String formatValidity(Context context, long value, boolean shortFormat) {

        String returnValue = "";
        // Above one day the value is shown in days; 0 or 1 always shows a fixed 24 hours, whatever
        // the value.
        if (value > 1) {
            returnValue = context.getString(R.string.format_value_unit, value, shortFormat ? context.getString(R.string.general_short_days) : context.getString(R.string.general_long_days));
        } else {
            returnValue = context.getString(R.string.format_value_unit, 24, shortFormat ? context.getString(R.string.general_short_hours) : context.getString(R.string.general_long_hours));
        }

        return returnValue;
    }

    /**
     * Gets offers by categories
     *
     * @param fullList   Full list of offes
     * @param categories List of needed categories
     * @return List of filtered offers
     */
    public static List<Offer> getOffersByCategory(List<Offer> fullList, Categories... categories) {

        // A null fullList leaves this empty, so the result is never null.
        List<Offer> newOffers = new ArrayList<>();

        // Filter offers into new list
        if (fullList != null) {
            for (Offer offer : fullList) {
                for (Categories category : categories) {

                    // Null offers are skipped. The break keeps an offer from being added twice
                    // when categories repeat. With no categories nothing matches.
                    if (offer != null && offer.getCategory() == category) {
                        newOffers.add(offer);
                        break;
                    }
                }
            }
        }

        return newOffers;
    }

    /**
     * Format seconds into time
     *
     * @param timeSeconds Seconds to format
     * @return Formatted time
     */
    public static String secondsToHMS(int timeSeconds) {
        // Hours are not wrapped at 24: 3725 s gives 01:02:05, 90000 s gives 25:00:00.
        long hours = TimeUnit.SECONDS.toHours(timeSeconds);
        long minutes = TimeUnit.SECONDS.toMinutes(timeSeconds) - (hours * 60);
        long seconds = timeSeconds - (hours * 3600) - (minutes * 60);
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Gets hours left until expiration. Until expiration with days and more, gets days left
     *
     * @param expirationDate Expiration date
     * @return String that contains time left until expiration.
     */
    public static String timeLeft(Context context, long expirationDate) {

        Date expiration = new Date(expirationDate);

        Date expires = new Date(expiration.getTime());
        Date current = new Date();

        long diff = expires.getTime() - current.getTime();

        // Both conversions truncate toward zero: 49 h 30 min left gives 2 days, and 24 h or less
        // shows hours. Past dates give negative values.
        long expiresDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        long expiresHours = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);

        return expiresHours > 24 ? context.getString(R.string.format_value_unit, expiresDays, context.getString(R.string.general_long_days)) : context.getString(R.string.format_value_unit, expiresHours, context.getString(R.string.general_long_hours));
    }

    /**
     * Format price without decimals
     *
     * @param price    Input price
     * @param decimals Not used
     * @param context  Context
     * @return Formatted price as string
     */
    public static String formatPrice(float price, boolean decimals, Context context) {

        NumberFormat paymentAmountFormat = NumberFormat.getInstance(Locale.getDefault());
        // With no fraction digits NumberFormat rounds half-even: 12.5 gives 12, 13.5 gives 14.
        // Grouping follows the default locale.
        paymentAmountFormat.setMaximumFractionDigits(0);
        paymentAmountFormat.setMinimumFractionDigits(0);

        return context.getString(R.string.format_price, context.getString(R.string.currency), paymentAmountFormat.format(price));
    }

    /**
     * Format balance with its unit. Data is in MB and is changed to GB if amount is 1024 MB
     * or higher. Voice and SMS amounts get their own unit, other categories none
     *
     * @param amount  Amount of data
     * @param context Context
     * @return Formatted amount as String
     */
    public static String formatBalance(float amount, Categories category, Context context) {

        String unit;
        boolean negative = false;

        // The sign is removed first so the 1024 MB threshold works on the magnitude, then
        // restored: -2048 gives -2.00 in GB.
        if (amount < 0) {
            amount *= -1;
            negative = true;
        }

        String format = "%.0f";

        // Flavors.valueOf throws IllegalArgumentException if the build flavor name has no matching
        // constant.
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {

            case GHANA:
                // GHANA shows whole numbers even for data; other flavors show two decimals for
                // data only.
                format = "%.0f";
                break;

            default: {

                if (category == Categories.DATA) {
                    format = "%.2f";
                } else {
                    format = "%.0f";
                }
                break;
            }
        }

        switch (category) {
            case DATA:
                // Data comes in MB: 1536 gives 1.50 with the GB unit.
                if (amount >= 1024) {
                    unit = context.getString(R.string.general_gb);
                    amount = amount / 1024;
                } else {
                    unit = context.getString(R.string.general_mb);
                }
                break;

            case VOICE:
                // Voice and SMS units get a leading space; data units do not.
                unit = " " + context.getString(R.string.general_mins);
                break;

            case SMS:
                unit = " " + context.getString(R.string.general_sms);
                break;

            default:
                unit = "";
                break;
        }

        if (negative) {
            amount *= -1;
        }

        return String.format(format, amount) + unit;
    }

    /**
     * Format usage history amount with its unit. Data is converted to the largest fitting
     * unit depending on the configured usage history unit. Voice and SMS amounts get their
     * own unit, other categories none
     *
     * @param amount  Amount of data
     * @param context Context
     * @return Formatted amount as String
     */
    public static String formatUsageHistory(float amount, Categories category, Context context) {

        String unit;

        String format = "%.0f";
        // Same flavor rule as formatBalance.
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {

            case GHANA: {
                format = "%.0f";
                break;
            }
            default: {

                if (category == Categories.DATA) {
                    format = "%.2f";
                } else {
                    format = "%.0f";
                }
                break;
            }
        }

        switch (category) {

            case DATA:
                // How data is scaled depends on the unit the build declares for history amounts.
                switch (BuildConfig.USAGE_HISTORY_UNIT) {

                    case MEGABYTES:
                        if (amount >= 1024) {
                            unit = context.getString(R.string.general_gb);
                            amount = amount / 1024;
                        } else {
                            unit = context.getString(R.string.general_mb);
                        }
                        break;

                    case BYTES:
                        // Thresholds are 1024^3 and 1024^2 bytes: 5242880 gives 5.00 with the MB
                        // unit, 2048 gives 2.00 with KB.
                        if (amount >= 1.0737418e+9f) {
                            unit = context.getString(R.string.general_gb);
                            amount = amount / 1.0737418e+9f;
                        } else if (amount >= 1.048576e+6f) {
                            unit = context.getString(R.string.general_mb);
                            amount = amount / 1.048576e+6f;
                        } else if (amount >= 1024) {
                            unit = context.getString(R.string.general_kb);
                            amount = amount / 1024f;
                        } else {
                            unit = context.getString(R.string.general_b);
                        }
                        break;

                    // Any other configured unit leaves the amount unscaled and without a unit.
                    default:
                        unit = "";
                        break;
                }
                break;

            case VOICE:
                // Unlike formatBalance, no space is added before the voice and SMS units.
                unit = context.getString(R.string.general_mins);
                break;

            case SMS:
                unit = context.getString(R.string.general_sms);
                break;

            default:
                unit = "";
                break;
        }



        return String.format(format, amount) + unit;
    }

    /**
     * Format balance with its unit on a separate line. Data is in MB and is changed to GB if
     * amount is 1024 MB or higher. Voice and SMS amounts get their own unit, other categories none
     *
     * @param amount  Amount of data
     * @param context Context
     * @return Formatted amount as String
     */
    public static String formatBalanceMultiLine(float amount, Categories category, Context context) {

        String unit;

        String format = "%.0f";
        // No flavor check here: data always shows two decimals.
        switch (category) {
            case DATA:
                format = "%.2f";
                break;
        }

        switch (category) {
            case DATA:
                if (amount >= 1024) {
                    unit = context.getString(R.string.general_gb);
                    amount = amount / 1024;
                } else {
                    unit = context.getString(R.string.general_mb);
                }
                break;

            case VOICE:
                unit = context.getString(R.string.general_mins);
                break;

            case SMS:
                unit = context.getString(R.string.general_sms);
                break;

            default:
                unit = "";
                break;
        }

        // The unit goes on its own line; with no unit the text still ends with a line break.
        return String.format(format, amount) + "\n" + unit;
    }

    /**
     * Truncate list
     *
     * @param list         List
     * @param maxListCount Needed max number of elements
     */
    public static <T> void truncateList(List<T> list, int maxListCount) {
        // Removes in place through subList, so the list must support removal; size 10 with max 3
        // keeps the first 3. A negative max makes subList throw.
        if (list.size() > maxListCount) {
            list.subList(maxListCount, list.size()).clear();
        }
    }

    /**
     * Replaces the configured leading part of the number with the country code and removes '+' and spaces
     *
     * @param number Original number
     * @return Number
     */
    public static String replaceNumberSuffix(Context context, String number) {

        String newNumber = number;

        if (BuildConfig.SUFFIX_TO_REPLACE_ON_TRANSFER != null) {

            String suffixToReplace = BuildConfig.SUFFIX_TO_REPLACE_ON_TRANSFER;
            // Exactly one leading character is replaced by the country code, whatever the prefix
            // length.
            if (newNumber.startsWith(suffixToReplace)) {
                String countryCode = context.getString(R.string.country_code);
                newNumber = countryCode + number.substring(1);
            }
        }

        // Stripping runs after the country code is added, so a '+' in it is removed too.
        newNumber = newNumber.replace("+", "").replace(" ", "");
        return newNumber;
    }

    /**
     * Hides keyboard, if it is visible
     *
     * @param activity Activity to get Window from
     */
    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to use, so nothing happens.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
