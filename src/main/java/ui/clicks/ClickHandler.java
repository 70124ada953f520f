/*
 * One click listener shared by many screens: kind picks the branch, and target is cast to that
 * screen's type, so kind and target must be paired when it is built. Branches navigate back, send
 * support mail, forward clicks to view models or callbacks, open the terms page, hide a reminder,
 * report a keypad key from the view's tag, or log an analytics event before opening a sort
 * spinner.
 */
package ui.clicks;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import ui.account.ContactUsFragment;

import app.analytics.AnalyticsLogger;

import com.dalvovex.earn.money.callback.RetryCallback;
import com.dalvovex.earn.money.ui.appusage.activity.AppUsageActivity;
import com.dalvovex.earn.money.ui.offer_details_v2.OfferDetailsV2Activity;
import com.dalvovex.earn.money.ui.profile.activity.EditProfileActivity;
import com.dalvovex.earn.money.view.NotificationPermissionReminderView;
import com.dalvovex.earn.money.view.NumericKeypadView;
import com.dalvovex.earn.money.view.sort.SortView;

import app.core.IncentUtils;

import databinding.FraudDetectedBinding;

import app.language.LanguageListener;

import li.Intrinsics;

import app.language2.LanguageSelectionFragment2;

import app.roulette.RouletteRewardFragment;

import app.settings.ui.SettingsFragment;

import app.tutorial.CancelTutorialFragment;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Values 0 to 9 pick a screen; any other value, negatives included, takes the SortView branch.
     */
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            // Branches 0 and 3 only delegate to the activity's own back handling.
            case 0:
                AppUsageActivity appUsageActivity = (AppUsageActivity) this.target;
                int i1 = AppUsageActivity.DEFAULT_VALUE;
                Intrinsics.requireParameter("this$0", appUsageActivity);
                appUsageActivity.onBackPressed();
                return;
            case 1:
                ContactUsFragment contactUsFragment = (ContactUsFragment) this.target;
                int i2 = ContactUsFragment.INITIAL_STATE;
                Intrinsics.requireParameter("this$0", contactUsFragment);
                // Support mail is sent using the fragment's current context before i() is called.
                IncentUtils.sendSupportEmail(IncentUtils.instance, contactUsFragment.getContext());
                contactUsFragment.i();
                return;
            case 2:
                OfferDetailsV2Activity offerDetailsV2Activity = (OfferDetailsV2Activity) this.target;
                int i3 = OfferDetailsV2Activity.DEFAULT_FLAG;
                Intrinsics.requireParameter("this$0", offerDetailsV2Activity);
                // The click is handled by the view model, not by the activity.
                offerDetailsV2Activity.getViewModel().handleClick();
                return;
            case 3:
                EditProfileActivity editProfileActivity = (EditProfileActivity) this.target;
                int i4 = EditProfileActivity.DEFAULT_VALUE;
                Intrinsics.requireParameter("this$0", editProfileActivity);
                editProfileActivity.onBackPressed();
                return;
            case 4:
                LanguageSelectionFragment2 languageSelectionFragment2 = (LanguageSelectionFragment2) this.target;
                int i5 = LanguageSelectionFragment2.DEFAULT_CODE;
                Intrinsics.requireParameter("this$0", languageSelectionFragment2);
                // A null retryCallback makes the click do nothing.
                RetryCallback retryCallback = languageSelectionFragment2.retryCallback;
                if (retryCallback != null) {
                    retryCallback.onRetryClicked();
                }
                return;
            case 5:
                RouletteRewardFragment rouletteRewardFragment = (RouletteRewardFragment) this.target;
                int i6 = RouletteRewardFragment.initialCount;
                Intrinsics.requireParameter("this$0", rouletteRewardFragment);
                rouletteRewardFragment.i();
                return;
            case 6:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                int i7 = SettingsFragment.initialIndex;
                Intrinsics.requireParameter("this$0", settingsFragment);
                IncentUtils incentUtils = IncentUtils.instance;
                Context context2 = settingsFragment.getContext();
                incentUtils.getClass();
                // Opens the fixed terms address with the fragment's current context.
                IncentUtils.openUrl(context2, "https://app.example/terms-conditions");
                return;
            case 7:
                CancelTutorialFragment cancelTutorialFragment = (CancelTutorialFragment) this.target;
                int i8 = CancelTutorialFragment.DEFAULT_VALUE;
                Intrinsics.requireParameter("this$0", cancelTutorialFragment);
                cancelTutorialFragment.i();
                return;
            case 8:
                NotificationPermissionReminderView notificationPermissionReminderView = (NotificationPermissionReminderView) this.target;
                int i9 = NotificationPermissionReminderView.DEFAULT_STATE;
                Intrinsics.requireParameter("this$0", notificationPermissionReminderView);
                FraudDetectedBinding fraudDetectedBinding = notificationPermissionReminderView.binding;
                // reminderShown is set first, then the root is set to GONE (8), which also frees
                // its layout space.
                notificationPermissionReminderView.reminderShown = true;
                View root = fraudDetectedBinding.getRoot();
                Intrinsics.requireExpression("getRoot(...)", root);
                root.setVisibility(8);
                return;
            case 9:
                NumericKeypadView numericKeypadView = (NumericKeypadView) this.target;
                int i10 = NumericKeypadView.DEFAULT_KEY;
                Intrinsics.requireParameter("this$0", numericKeypadView);
                LanguageListener languageListener = numericKeypadView.keypadCallback;
                if (languageListener != null) {
                    // The key comes from the clicked view's tag; a missing or non-String tag is
                    // reported as null.
                    Object tag = view.getTag();
                    languageListener.onLanguageSelected(tag instanceof String ? (String) tag : null);
                }
                return;
            default:
                SortView sortView = (SortView) this.target;
                int i11 = SortView.initialSelection;
                Intrinsics.requireParameter("this$0", sortView);
                AnalyticsLogger analyticsLogger = AnalyticsLogger.instance;
                Bundle bundle = new Bundle();
                // The event carries only the session's user id and is logged before the spinner
                // click, so every chip click is counted.
                bundle.putString("user_id", analyticsLogger.getSession().getUserId());
                AnalyticsLogger.analytics.logEvent(bundle, "sort_chip_clicked");
                ((AppCompatSpinner) sortView.binding.sortSpinner).performClick();
                return;
        }
    }
}
