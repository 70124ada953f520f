/*
 * Answers a pending ValueCallback with null when its dialog is dismissed, so the callback still
 * gets a result.
 */
package app.callbacks2;

import android.content.DialogInterface;
import android.webkit.ValueCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DismissListener implements DialogInterface.OnDismissListener {
    /**
     * Kotlin's mutable holder; its element is read at dismiss time, so a callback stored or
     * cleared after construction is the one used.
     */
    public final Ref.ObjectRef uriResult;

    public DismissListener(Ref.ObjectRef uriResult) {
        this.uriResult = uriResult;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        Ref.ObjectRef uriResult = this.uriResult;
        Intrinsics.checkNotNullParameter(uriResult, "$uriResult");
        // An empty holder means nothing is waiting, and nothing is delivered.
        ValueCallback valueCallback = (ValueCallback) uriResult.element;
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
        }
    }
}
