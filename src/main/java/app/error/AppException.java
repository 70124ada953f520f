package app.error;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only flag 1 checks that msg is not null; other flags skip it.
 */
public final class AppException extends Exception {
    public AppException() {
    }

    public AppException(String msg, int flag) {
        super(msg);
        if (flag == 1) {
            Intrinsics.checkNotNullParameter(msg, "msg");
        }
    }
}
