/*
 * Turns each failed Retrofit call into user feedback. handleError passes the error to
 * handleRetrofitError and returns it unchanged, so Retrofit still delivers that same failure.
 * handleRetrofitError posts its work to the main looper, so toasts and EventBus posts run on the
 * UI thread whatever thread the failure came from. Network, conversion and unexpected failures,
 * and HTTP statuses other than 400, 401 and 500, end in an error toast. Statuses 400, 401 and 500
 * instead post an ErrorEvent for subscribers.
 */
package lt.selsalix.vodafonezambia.models;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;

import java.net.SocketTimeoutException;

import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.event.ErrorEvent;
import lt.selsalix.vodafonezambia.utils.Toaster;

import org.greenrobot.eventbus.EventBus;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class CustomErrorHandler implements ErrorHandler {
    /**
     * Used only by handleError; the static method takes its context as an argument.
     */
    private final Context context;

    public CustomErrorHandler(Context context) {
        this.context = context;
    }

    /**
     * Can be called directly with any RetrofitError. The toast and event work runs later on the
     * main thread, not before this method returns.
     */
    public static void handleRetrofitError(final RetrofitError cause, final Context context) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (cause.getKind()) {
                    case NETWORK:
                        // Matches the exact class, so a subclass of SocketTimeoutException gets
                        // the general network message.
                        if (cause.getCause().getClass() == SocketTimeoutException.class) {
                            Toaster.showError(context, context.getString(R.string.error_no_response));
                        } else {
                            Toaster.showError(context, context.getString(R.string.error_network));
                        }
                        break;
                    case HTTP:
                        // Only 400, 401 and 500 are mapped. Any other status, including other 4xx
                        // and 5xx codes, shows a generic toast.
                        switch (cause.getResponse().getStatus()) {
                            case 401:
                            case 400:
                                String errorMessage = null;
                                // The starting code comes from the status: 401 gives AUTHORIZATION
                                // and 400 gives SERVER_ERROR. The body's error id can replace it
                                // below.
                                ErrorCodes code = cause.getResponse().getStatus() == 401 ? ErrorCodes.AUTHORIZATION : ErrorCodes.SERVER_ERROR;
                                try {
                                    // An empty body, or one that is not valid JSON, leaves
                                    // errorMessage null and keeps the code taken from the status.
                                    BaseModel response = (BaseModel) cause.getBodyAs(BaseModel.class);
                                    // Takes the first constant whose id equals the body's error
                                    // value, so an error of 11 gives WRONG_PASSWORD. With no
                                    // match, the status-based code stays.
                                    for (ErrorCodes errorCode : ErrorCodes.values()) {
                                        if (response != null && errorCode.getErrorId() == response.getError()) {
                                            code = errorCode;
                                            break;
                                        }
                                    }
                                    // The message is taken from the body even when no error id
                                    // matched.
                                    errorMessage = response == null ? null : response.getMessage();
                                } catch (RuntimeException ignored) {
                                    // Retrofit wraps the body's conversion failure in a
                                    // RuntimeException.
                                }
                                // The status goes with the event, so subscribers can tell 400 from
                                // 401 when the code came from the body.
                                EventBus.getDefault().post(new ErrorEvent(errorMessage, code, cause.getResponse().getStatus()));
                                break;
                            case 500:
                                // A 500 posts no message and also reports the error to
                                // Crashlytics.
                                EventBus.getDefault().post(new ErrorEvent(null, ErrorCodes.INTERNAL_SERVER_ERROR, cause.getResponse().getStatus()));
                                Crashlytics.logException(cause);
                                break;
                            default:
                                Toaster.showError(context, context.getString(R.string.error_unknown_status_code));
                                break;
                        }
                        break;
                    // Conversion and unexpected failures share one generic toast.
                    case CONVERSION:
                    case UNEXPECTED:
                        Toaster.showError(context, context.getString(R.string.error_unknown));
                        break;
                }
            }
        });
    }

    /**
     * Delegates to the static handler and returns the same error, so feedback is scheduled and the
     * failure still reaches Retrofit's caller.
     */
    @Override public Throwable handleError(RetrofitError cause) {
        handleRetrofitError(cause, context);
        return cause;
    }
}
