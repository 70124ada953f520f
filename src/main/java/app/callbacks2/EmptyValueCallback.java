/*
 * Receives a callback value and discards it; a non-null value that is not a String fails the cast.
 */
package app.callbacks2;

import android.webkit.ValueCallback;

public final class EmptyValueCallback implements ValueCallback {
    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        String result = (String) obj;
        int i = WebViewHost.DEFAULT_VALUE;
    }
}
