package app.bundle;

public final class CancelSignal {
    public boolean mIsCanceled;
    public OnCancelListener mOnCancelListener;
    public boolean mCancelInProgress;

    /**
     * Cancels the operation and signals the cancellation listener.
     */
    public void cancel() {
        OnCancelListener listener;
        // The flag and the listener are read under the lock. The listener itself runs outside it,
        // so other threads can still take the monitor during the callback.
        synchronized (this) {
            // Only the first cancel() runs the listener. Later calls return at once.
            if (mIsCanceled) {
                return;
            }
            mIsCanceled = true;
            mCancelInProgress = true;
            listener = mOnCancelListener;
        }

        try {
            if (listener != null) {
                listener.onCancel();
            }
        } finally {
            // This is in finally so threads waiting in setOnCancelListener are released even if
            // the listener throws.
            synchronized (this) {
                mCancelInProgress = false;
                notifyAll();
            }
        }
    }

    /**
     * Sets the cancellation listener to be called when canceled.
     *
     * If this {@link CancelSignal} has already been canceled, then the provided
     * listener is invoked immediately.
     *
     * Waits for a cancellation in progress to finish before the listener is replaced.
     */
    public void setOnCancelListener(OnCancelListener listener) {
        synchronized (this) {
            // Block until a running callback finishes, so the listener is never swapped while it
            // executes. Interrupts are swallowed and waiting continues.
            while (mCancelInProgress) {
                try {
                    wait();
                } catch (InterruptedException ignored) {
                }
            }
            // Setting the same listener again is a no-op, so it is not called a second time.
            if (mOnCancelListener == listener) {
                return;
            }
            mOnCancelListener = listener;
            if (!mIsCanceled || listener == null) {
                return;
            }
        }
        // Runs outside the lock, once, for a listener attached after cancellation.
        listener.onCancel();
    }

    /**
     * Listens for cancellation.
     */
    public interface OnCancelListener {
        /**
         * Called when {@link CancelSignal#cancel} is invoked.
         */
        void onCancel();
    }
}
