/*
 * Builds one shared Retrofit RestAdapter and exposes it as the static services proxy, along with
 * the OkHttp client and Gson instance it uses. create must run before services is used. It builds
 * only while services is null, so later calls reuse the first context and endpoint. Each request
 * passes through an interceptor that adds device, app and language headers, plus Authorization and
 * MSISDN when an access token is stored. Requests then go through a 50 MB disk cache with
 * 15-second connect and read timeouts.
 */
package lt.selsalix.vodafonezambia.webservice;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;

import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.models.CustomErrorHandler;
import lt.selsalix.vodafonezambia.utils.PrefsUtils;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class Api {

	public static Services services;

	public static OkHttpClient client;

	public static Gson gson;

	/**
	 * 50 * 1024 * 1024 = 52,428,800 bytes.
	 */
	private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024; // 50MB cache

	public static void create(Context context) {
		if(services == null) {
			// The system property "selfcare.endpoint" points the app at another server.
			final RestAdapter restAdapter = getRestAdapter(
				System.getProperty("selfcare.endpoint", "https://selfcare.example/api/v1/"),
				context
			);
			services = restAdapter.create(Services.class);
		}
	}

	private static RestAdapter getRestAdapter(final String endpoint, final Context context) {
		// Dates use a pattern with no zone. Final, transient and static fields are skipped. Java
		// field names map to lowercase with underscores, so a field cardNumber is written and read
		// as card_number.
		gson = new GsonBuilder()
		.setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
		.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
		.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
		.create();

		Interceptor interceptor = new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Response originalResponse = null;
				// Without a context nothing can be read from settings or preferences, so the
				// request goes out unchanged.
				if(context != null) {

					// ANDROID_ID from secure settings, sent as X-Device-Id.
					final String deviceId = Settings.Secure.getString
						(context.getContentResolver(),
						 Settings.Secure.ANDROID_ID);

					final Request request = chain.request();
					Request.Builder requestBuilder = request.newBuilder();

					requestBuilder.addHeader("Language", PrefsUtils.getCurrentLanguage(context));
					requestBuilder.addHeader("X-Device-Id", deviceId);
					requestBuilder.addHeader("X-Device-Type", "Android");
					requestBuilder.addHeader("X-App-Version", BuildConfig.VERSION_NAME);
					requestBuilder.addHeader("X-Model", Build.MODEL);
					requestBuilder.addHeader("X-Manufacturer", Build.MANUFACTURER);
					requestBuilder.addHeader("X-SdkInt", Build.VERSION.SDK_INT + "");

					// The stored token is sent as the Authorization value exactly as stored, with
					// no scheme prefix added here, and MSISDN is added only alongside it.
					if(PrefsUtils.getAccessToken(context) != null) {
						requestBuilder.addHeader("Authorization", PrefsUtils.getAccessToken(context))
						.addHeader("MSISDN", PrefsUtils.getCurrentMsisdn(context));
					}

					final Request newRequest = requestBuilder.build();
					originalResponse = chain.proceed(newRequest);
				}
				else {
					originalResponse = chain.proceed(chain.request());
				}
				return originalResponse;
			}
		};

		client = new OkHttpClient();
		client.interceptors().add(interceptor);

		client.setConnectTimeout(15, TimeUnit.SECONDS);
		client.setReadTimeout(15, TimeUnit.SECONDS);

		// The cache lives in an http subfolder of the app's cache directory.
		File cacheDir = new File(context.getCacheDir(), "http");
		client.setCache(new Cache(cacheDir, DISK_CACHE_SIZE));

		// Rest adapter setup
		final RestAdapter.Builder builder = new RestAdapter.Builder()
		.setLogLevel(RestAdapter.LogLevel.BASIC)
		.setConverter(new GsonConverter(gson))
		.setEndpoint(endpoint)
		.setErrorHandler(new CustomErrorHandler(context))
		.setClient(new OkClient(client));

		return builder.build();
	}

	/**
	 * True for any status other than 200, 201, 400 and 401; for example, 500 gives true and 401
	 * gives false.
	 */
	private static boolean timeoutStatusCode(int code) {
		return (code != 400
				&& code != 401
				&& code != 200
				&& code != 201);
	}

}
