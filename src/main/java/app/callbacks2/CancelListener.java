package app.callbacks2;

import android.content.DialogInterface;
import android.webkit.ValueCallback;

import li.Intrinsics;
import kotlinsupport.ValueRef;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final ValueRef uriResult;

    public CancelListener(ValueRef uriResult) {
        this.uriResult = uriResult;
    }

    /**
     * Cancelling sends null to the stored callback. A cancelled dialog is also dismissed, so with
     * both listeners attached the callback gets null twice.
     */
    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        ValueRef uriResult = this.uriResult;
        Intrinsics.requireParameter("$uriResult", uriResult);
        ValueCallback valueCallback = (ValueCallback) uriResult.value;
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
        }
    }
}
