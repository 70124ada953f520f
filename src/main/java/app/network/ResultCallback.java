/*
 * Empty marker type for result callbacks; TaskRunnable casts it to ResponseHandler.
 */
package app.network;

public interface ResultCallback<T> {
}
