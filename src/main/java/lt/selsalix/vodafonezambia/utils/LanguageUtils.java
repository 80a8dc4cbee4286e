package lt.selsalix.vodafonezambia.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lt.selsalix.vodafonezambia.LanguageConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.VodafoneApp;

public class LanguageUtils {

	/**
	 * Static, so the latest setupSpinner call replaces the lists used by every spinner's listener.
	 * Each listener keeps the refresh callback of its own screen.
	 */
	private static List<String> languages, locales;

	public static void setupSpinner(final Context context, final Spinner spinner, Runnable refreshViews) {
		setupSpinner(context, spinner, spinner, refreshViews);
	}

	public static void setupSpinner(final Context context, View viewToShowHide, final Spinner spinner, final Runnable refreshViews) {
		viewToShowHide.setVisibility(View.VISIBLE);
		// Both lists come from the same map, so index i pairs a display name with its locale key.
		languages = new ArrayList<>(LanguageConfig.languages.values());
		locales = new ArrayList<>(LanguageConfig.languages.keySet());

		// making default language selection
		int whichLanguageSelected = 0;
		// Falls back to the first entry when no locale matches the saved language.
		for (int i = 0; i < languages.size(); i++) {
			if (locales.get(i).equals(PrefsUtils.getCurrentLanguage(context))) {
				whichLanguageSelected = i;
			}
		}

		// language adapter to spinner
		spinner.setAdapter(new ArrayAdapter<>(context, R.layout.item_spinner, languages));
		spinner.setSelection(whichLanguageSelected);

		// on select new language
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				if (context != null && locales != null) {
					// Formats are rebuilt before the callback so the refreshed views already use
					// the new locale.
					Configuration config = context.getResources().getConfiguration();
					Locale locale = new Locale(locales.get(position).toLowerCase());
					Locale.setDefault(locale);
					config.locale = locale;
					PrefsUtils.setCurrentLanguage(context, locale.getLanguage());
					context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

					// re-setup values formats to current locale
					VodafoneApp.getInstance().setupFormats();

					// let the caller refresh its views
					refreshViews.run();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

}
