/*
 * Answers a pending ValueCallback with null when its dialog is cancelled, so the callback still
 * gets a result.
 */
package app.callbacks2;

import android.content.DialogInterface;
import android.webkit.ValueCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class CancelListener implements DialogInterface.OnCancelListener {
    /**
     * Kotlin's mutable holder; its element is read at cancel time, so a callback stored or cleared
     * after construction is the one used.
     */
    public final Ref.ObjectRef uriResult;

    public CancelListener(Ref.ObjectRef uriResult) {
        this.uriResult = uriResult;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        Ref.ObjectRef uriResult = this.uriResult;
        Intrinsics.checkNotNullParameter(uriResult, "$uriResult");
        // An empty holder means nothing is waiting, and nothing is delivered.
        ValueCallback valueCallback = (ValueCallback) uriResult.element;
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
        }
    }
}
