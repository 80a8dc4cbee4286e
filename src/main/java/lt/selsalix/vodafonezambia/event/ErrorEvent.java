package lt.selsalix.vodafonezambia.event;

import lt.selsalix.vodafonezambia.models.ErrorCodes;

/**
 * A failed request that the screens handle: the server's message (null when it sent none), the
 * matching error code and the HTTP status.
 */
public class ErrorEvent {
    String message;
    ErrorCodes errorCode;
    int statusCode;

    public ErrorEvent(String message, ErrorCodes errorCode, int statusCode) {
        this.message = message;
        this.errorCode = errorCode;
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public ErrorCodes getErrorCode() {
        return errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
