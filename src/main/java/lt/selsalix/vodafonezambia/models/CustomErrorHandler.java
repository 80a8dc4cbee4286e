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

/**
 * Turns Retrofit failures into error toasts or ErrorEvent posts, always run on the main thread.
 */
public class CustomErrorHandler implements ErrorHandler {
    private final Context context;

    public CustomErrorHandler(Context context) {
        this.context = context;
    }

    /**
     * All work is posted to the main looper, so toasts and event posts happen on the UI thread
     * even when the failure arrives on a background thread.
     */
    public static void handleRetrofitError(final RetrofitError cause, final Context context) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (cause.getKind()) {
                    case NETWORK:
                        // Compares the exact class, so a subclass of SocketTimeoutException gets
                        // the generic network message.
                        if (cause.getCause().getClass() == SocketTimeoutException.class) {
                            String errorDescription = context.getString(R.string.error_no_response);
                            Toaster.showError(context, errorDescription);
                        } else {
                            String errorDescription = context.getString(R.string.error_network);
                            Toaster.showError(context, errorDescription);
                        }
                        break;
                    case HTTP:
                        switch (cause.getResponse().getStatus()) {
                            case 401:
                            case 400:
                                String errorMessage = null;
                                // The status picks the default code: 401 gives AUTHORIZATION and
                                // 400 gives SERVER_ERROR. A matching error id in the body replaces
                                // it.
                                ErrorCodes code = cause.getResponse().getStatus() == 401 ? ErrorCodes.AUTHORIZATION : ErrorCodes.SERVER_ERROR;
                                try {
                                    // An empty body, or one that is not valid JSON, leaves
                                    // errorMessage null and keeps the code taken from the status.
                                    BaseModel response = (BaseModel) cause.getBodyAs(BaseModel.class);
                                    ErrorCodes[] codes = ErrorCodes.values();
                                    // The first constant whose id equals the body's error wins,
                                    // e.g. error 11 gives WRONG_PASSWORD; no match keeps the
                                    // default.
                                    for (ErrorCodes orCode : codes) {
                                        if (response != null && orCode.getErrorId() == response.getError()) {
                                            code = orCode;
                                            break;
                                        }
                                    }
                                    errorMessage = response == null ? null : response.getMessage();
                                } catch (RuntimeException ignored) {
                                    // Retrofit wraps the body's conversion failure in a
                                    // RuntimeException.
                                }
                                EventBus.getDefault().post(new ErrorEvent(errorMessage, code, cause.getResponse().getStatus()));
                                break;
                            case 500:
                                // A 500 posts no message and also reports the error to
                                // Crashlytics.
                                ErrorCodes internalCode = ErrorCodes.INTERNAL_SERVER_ERROR;
                                EventBus.getDefault().post(new ErrorEvent(null, internalCode, cause.getResponse().getStatus()));
                                Crashlytics.logException(cause);
                                break;
                            default:
                                // Any other status only shows a generic toast; no ErrorEvent is
                                // posted.
                                String errorDescription = context.getString(R.string.error_unknown_status_code);
                                Toaster.showError(context, errorDescription);
                                break;
                        }
                        break;
                    case CONVERSION:
                    case UNEXPECTED:
                        String errorDescription = context.getString(R.string.error_unknown);
                        Toaster.showError(context, errorDescription);
                        break;
                }
            }
        });
    }

    /**
     * Notification runs later on the main thread; the same error is returned so Retrofit still
     * hands it to the caller.
     */
    @Override public Throwable handleError(RetrofitError cause) {
        handleRetrofitError(cause, context);
        return cause;
    }
}
