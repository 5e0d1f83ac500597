/*
 * Callbacks for a parsed response: success, error status with message and data, or failure.
 */
package net.jalvovia;

public interface ResponseListener<T> {
    void onResponse(T response, String message);

    void onErrorResponse(int code, String message, String data);
    void onFailed(Exception exception);
}
