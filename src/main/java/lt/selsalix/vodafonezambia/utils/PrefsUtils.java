package lt.selsalix.vodafonezambia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import lt.selsalix.vodafonezambia.models.Profile;

/**
 * All values live in the default shared preferences under fixed string keys. Each getter supplies
 * the value used when its key was never written or has been removed.
 */
public class PrefsUtils {
    /**
     * Get current language code.
     * @param context current context.
     * @return language code.
     */
    public static String getCurrentLanguage(Context context) {
        // Returns null until a language has been stored.
        return PreferenceManager.
                getDefaultSharedPreferences(context).
                getString("language", null);
    }

    /**
     * Set current language code.
     * @param context current context.
     * @param currentLanguage language code.
     */
    public static void setCurrentLanguage(Context context, String currentLanguage) {
        SharedPreferences prefs = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Under the Editor contract, storing null removes the key, so the getter returns null
        // again.
        editor.putString("language", currentLanguage);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read straight after sees the new value.
        editor.apply();
    }

    /**
     * Check if token has been sent ot server
     * @param context current context
     * @return true if token has been sent ot server, otherwise false
     */
    public static boolean isGcmTokenSentToServer(Context context) {
        // An unset key reads as true, so a fresh install reports the token as already sent until
        // false is stored.
        return PreferenceManager.
                getDefaultSharedPreferences(context).
                getBoolean("gcm_token_sent_to_server", true);
    }

    /**
     * Sets a state if token has been sent to server
     * @param context
     * @param tokenSentToServer
     */
    public static void setGcmTokenSentToServer(Context context, boolean tokenSentToServer) {
        SharedPreferences prefs = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("gcm_token_sent_to_server", tokenSentToServer);
        editor.apply();
    }

    /**
     * Returns if current user is private or corporate
     * @param context
     * @return true if user is private
     */
    public static boolean isUserPrivate(Context context) {
        // An unset key, including after logout removes it, reads as a private user.
        return PreferenceManager.
                getDefaultSharedPreferences(context).
                getBoolean("is_user_private", true);
    }

    public static void setUserPrivate(Context context, boolean isUserPrivate) {
        SharedPreferences prefs = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_user_private", isUserPrivate);
        editor.apply();
    }

    /**
     * Returns if user has a corporate account
     * @param context
     * @return true if user has a corporate account
     */
    public static boolean hasUserCorporate(Context context) {
        // Unset reads as false, and logout removes this key.
        return PreferenceManager.
                getDefaultSharedPreferences(context).
                getBoolean("has_user_corporate", false);
    }

    public static void setHasUserCorporate(Context context, boolean hasUserCorporate) {
        SharedPreferences prefs = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("has_user_corporate", hasUserCorporate);
        editor.apply();
    }
    
    /**
     * Returns a state if notifications are enabled
     * @param context
     * @return 
     */
    public static boolean getNotificationsEnabled(Context context) {
        // Notifications count as enabled until false is stored. Logout leaves this key in place.
        return PreferenceManager.
                getDefaultSharedPreferences(context).
                getBoolean("notifications_enabled", true);
    }
    
    /**
     * Sets a state if notifications are enabled
     * @param context
     * @param enabled 
     */
    public static void setNotificationsEnabled(Context context, boolean enabled) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("notifications_enabled", enabled);
        editor.apply();
    }
    
    /**
     * Returns an access token if user is logged in
     * @param context
     * @return Access Token or null
     */
    public static String getAccessToken(Context context) {
        // Null means no token is stored, which is also the state after logout.
        return PreferenceManager.
                getDefaultSharedPreferences(context).
                getString("access_token", null);
    }

    /**
     * Set user access token
     * @param context
     * @param accessToken
     */
    public static void setAccessToken(Context context, String accessToken) {
        SharedPreferences prefs = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("access_token", accessToken);
        editor.apply();
    }

    /**
     * Get current database version
     * @param context
     * @return database version
     */
    public static int getDbVersion(Context context) {
        // Returns 0 when no database version has been stored.
        return PreferenceManager.
                getDefaultSharedPreferences(context).
                getInt("db_version", 0);
    }

    /**
     * Set current database version
     * @param context
     * @param version
     */
    public static void setDbVersion(Context context, int version) {
        SharedPreferences prefs = PreferenceManager.
                getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("db_version", version);
        editor.apply();
    }

    /**
     * Returns if current user has a test account
     * @param context
     * @return
     */
    public static boolean isTestAccount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("test_account", false);
    }

    /**
     * Sets current user as a test account
     * @param context
     * @param isTestAccount
     */
    public static void setTestAccount(Context context, boolean isTestAccount) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("test_account", isTestAccount);
        editor.apply();
    }

    /**
     * Returns if user saw tutorial already
     * @param context
     * @return
     */
    public static boolean isTutorialSeen(Context context) {
        // Unset reads as false, and logout keeps this key, so the tutorial is not shown again
        // after a re-login.
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("tutorial_seen", false);
    }

    /**
     * Sets if application has already seen tutorial screen to user
     * @param context
     * @param isTutorialSeen
     */
    public static void setTutorialSeen(Context context, boolean isTutorialSeen) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("tutorial_seen", isTutorialSeen);
        editor.apply();
    }

    /**
     * Returns current Vodafone phone number if user has logged in
     * @param context
     * @return
     */
    public static String getCurrentMsisdn(Context context) {
        // Returns null when no number is stored, and logout removes this key.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("current_phone", null);
    }

    /**
     * Set current Vodafone number to preferences
     * @param context
     * @param msisdn
     */
    public static void setCurrentMsisdn(Context context, String msisdn) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("current_phone", msisdn);
        editor.apply();
    }

    /**
     * Logout current user and clean user preferences
     * @param context
     */
    public static void logout(Context context) {
        // make logout call with current token
        Profile.logoutWithCurrentToken(context);

        // clean local data
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Local keys are removed only after the server logout call above has been started, so the
        // stored token is still present when that call runs.
        SharedPreferences.Editor editor = prefs.edit();
        // Language, GCM token state, notifications, database version and the tutorial flag are not
        // removed here and survive logout.
        editor.remove("current_phone");
        editor.remove("access_token");
        editor.remove("test_account");
        editor.remove("is_user_private");
        editor.remove("has_user_corporate");
        // A single apply() commits all the removals together.
        editor.apply();
    }
}
