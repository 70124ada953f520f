/*
 * Empty marker type; ResponseHandler and TaskRunnable cast instances of it to h$a.
 */
package app.network;

public interface ErrorListener {
}
