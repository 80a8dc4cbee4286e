/*
 * Application entry point that keeps a static instance and runs one-time setup at startup: the web
 * API client, the ActiveAndroid database, crash reporting, fonts, shared date formats and a
 * conversion report. A stored database version decides whether three tables are dropped and
 * recreated. The date formats depend on the current default locale, so BaseActivity rebuilds them
 * through setupFormats after it applies the user's language.
 */
package lt.selsalix.vodafonezambia;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.Configuration;
import com.activeandroid.app.Application;
import com.activeandroid.util.SQLiteUtils;
import com.crashlytics.android.Crashlytics;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Locale;

import lt.selsalix.vodafonezambia.models.Contact;
import lt.selsalix.vodafonezambia.models.MySettings;
import lt.selsalix.vodafonezambia.models.Profile;
import lt.selsalix.vodafonezambia.utils.PrefsUtils;
import lt.selsalix.vodafonezambia.utils.TypefaceUtils;
import lt.selsalix.vodafonezambia.webservice.Api;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class VodafoneApp extends Application {
    /**
     * Assigned in onCreate; null before the application has been created.
     */
    private static VodafoneApp instance;

    private SimpleDateFormat dateFormat;
    private SimpleDateFormat hourFormat;
    private SimpleDateFormat dateHourFormat;
    private Configuration config;
    private Tracker mTracker;

    public static VodafoneApp getInstance() {
        return instance;
    }

    /**
     * Created lazily from the XML tracker config; synchronization keeps concurrent first calls
     * from building two trackers.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.app_tracker);
        }
        return mTracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        Api.create(getApplicationContext());

        config = new Configuration.Builder(this).create();

        // Example: a configured version of 3 with 2 stored triggers the rebuild. Initialization
        // comes first because upgradeDb reads table info from the initialized cache.
        if (config.getDatabaseVersion() > PrefsUtils.getDbVersion(this)) {
            ActiveAndroid.initialize(config);
            upgradeDb();
        } else {
            ActiveAndroid.initialize(config);
        }
        // Saved on every start, so the rebuild runs only once per version increase.
        PrefsUtils.setDbVersion(this, config.getDatabaseVersion());

        Fabric.with(this, new Crashlytics());

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/VodafoneRg.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // Replaces the SERIF and MONOSPACE families with the app's regular and bold fonts, for
        // views that request those families.
        TypefaceUtils.overrideFont(this, "SERIF", "fonts/VodafoneRg.ttf");
        TypefaceUtils.overrideFont(this, "MONOSPACE", "fonts/VodafoneRgBd.ttf");

        setupFormats();

        final String conversionId = getString(R.string.config_adWords_conversionId);
        final String conversionIdLabel = getString(R.string.config_adWords_conversionIdLabel);
        // The report is skipped when either resource string is empty.
        if (!conversionId.isEmpty() && !conversionIdLabel.isEmpty()) {
            AdWordsConversionReporter.reportWithConversionId(this, conversionId, conversionIdLabel, "0.00", false);
        }
    }

    /**
     * Uses the default locale and string resources at call time, so it must run again after any
     * locale change.
     */
    public void setupFormats() {
        dateFormat = new SimpleDateFormat(getString(R.string.format_date), Locale.getDefault());
        hourFormat = new SimpleDateFormat(getString(R.string.format_hours), Locale.getDefault());
        dateHourFormat = new SimpleDateFormat(getString(R.string.format_date_hours), Locale.getDefault());
    }

    /**
     * Drops and recreates these tables from the model definitions, discarding their stored rows.
     */
    private void upgradeDb() {
        SQLiteUtils.execSql("DROP TABLE IF EXISTS mySettings");
        SQLiteUtils.execSql("DROP TABLE IF EXISTS profile");
        SQLiteUtils.execSql("DROP TABLE IF EXISTS contact");

        SQLiteUtils.execSql(SQLiteUtils.createTableDefinition(Cache.getTableInfo(MySettings.class)));
        SQLiteUtils.execSql(SQLiteUtils.createTableDefinition(Cache.getTableInfo(Profile.class)));
        SQLiteUtils.execSql(SQLiteUtils.createTableDefinition(Cache.getTableInfo(Contact.class)));
    }

    public SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public SimpleDateFormat getHourFormat() {
        return hourFormat;
    }

    public SimpleDateFormat getDateHourFormat() {
        return dateHourFormat;
    }
}
