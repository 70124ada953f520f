/*
 * Reports an operation's outcome as either an exception or a typed result.
 */
package errortracking;

public interface Callback<T> {
    void onError(Exception exception);

    void onSuccess(T result);
}
