package lt.selsalix.vodafonezambia.models;

/**
 * Envelope of every server answer: {"data": ..., "error": 0, "message": "..."}. Also used raw
 * where the payload does not matter.
 */
public class BaseModel<T> {
    T data;
    /**
     * Primitive, so an answer without an error number reads as 0 and matches no ErrorCodes id.
     */
    int error;
    String message;

    public T getData() {
        return data;
    }

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
