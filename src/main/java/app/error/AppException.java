package app.error;

import li.j_2;

/**
 * Only flag 1 passes msg to j_2.f; other flags skip it.
 */
public final class AppException extends Exception {
    public AppException() {
    }

    public AppException(String msg, int flag) {
        super(msg);
        if (flag == 1) {
            j_2.f("msg", msg);
        }
    }
}
