package app.callbacks2;

import android.content.DialogInterface;
import android.webkit.ValueCallback;

import li.Intrinsics;
import kotlinsupport.ValueRef;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final ValueRef uriResult;

    public DismissListener(ValueRef uriResult) {
        this.uriResult = uriResult;
    }

    /**
     * Dismissing the dialog sends null to the stored callback as a no-selection result, unless no
     * callback is set.
     */
    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        ValueRef uriResult = this.uriResult;
        Intrinsics.requireParameter("$uriResult", uriResult);
        ValueCallback valueCallback = (ValueCallback) uriResult.value;
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
        }
    }
}
