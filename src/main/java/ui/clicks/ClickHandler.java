package ui.clicks;

import android.view.View;

import com.dalvovex.earn.money.callback.RetryCallback;

import app.language2.LanguageSelectionFragment2;

/**
 * The retry button listener of LanguageSelectionFragment2 (kind 4). The other screens that once
 * shared this class set their own listeners where their rows are built.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 4:
                LanguageSelectionFragment2 languageSelectionFragment2 = (LanguageSelectionFragment2) this.target;
                // retryCallback may still be null, and then the click does nothing.
                RetryCallback retryCallback = languageSelectionFragment2.retryCallback;
                if (retryCallback != null) {
                    retryCallback.onRetryClicked();
                }
                return;
            default:
                return;
        }
    }
}
