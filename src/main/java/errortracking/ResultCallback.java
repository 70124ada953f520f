/*
 * Receives either an ApiResult on success or an Exception on failure.
 */
package errortracking;

public interface ResultCallback {
  void onSuccess(ApiResult response);
  void onError(Exception error);
}
