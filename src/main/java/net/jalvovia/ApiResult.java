/*
 * Mutable holder for one response: the body in result, its parsed status, message and data, and
 * any parse exception.
 */
package net.jalvovia;

public class ApiResult<T> {
    public int code;
    public String message;
    public String data;
    public T result;
    public Exception exception;

    public ApiResult(T result) {
        this.result = result;
        this.exception = null;
    }
}
