/*
 * Declares a tagged logging contract whose implementations also build transactions from SafeMap
 * context and expose a ReportingLogger hub.
 */
package errortracking;

public interface Logger {
    NewsListBinding createTransaction(SafeMap safeMap);

    void flush();

    void logDebug(String tag, String message);

    void logErrorThrowable(String tag, String message, Throwable throwable);

    void logException(String tag, String message, Exception exception);

    void logInfo(String tag, String message);

    void logMessage(String tag, String message);

    void logThrowable(String tag, Throwable throwable);

    /**
     * The only logging method that takes no tag.
     */
    void logVerbose(String message);

    void logWarning(String tag, String message);

    void logWarningThrowable(String tag, String message, Throwable throwable);

    ReportingLogger getHub();
}
