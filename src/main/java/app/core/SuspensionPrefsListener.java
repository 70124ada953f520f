package app.core;

import android.content.SharedPreferences;

import com.dalvovex.earn.money.utils.AccountSuspensionHandler;

public final class SuspensionPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final AccountSuspensionHandler handler;

    public SuspensionPrefsListener(AccountSuspensionHandler accountSuspensionHandler) {
        this.handler = accountSuspensionHandler;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        AccountSuspensionHandler accountSuspensionHandler = this.handler;
        // Only this key triggers the call. The new value is never read, so clearing the flag also
        // makes the call.
        if ("IS_ACCOUNT_SUSPENDED".equals(str)) {
            accountSuspensionHandler.getListener().onAccountSuspended();
        }
    }
}
