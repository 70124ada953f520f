/*
 * Click listener that pairs an action index with a view binding or model and the screen that owns
 * it, then casts both to the types that index expects. Action 0 claims a daily reward, and 1
 * applies the chosen language once the privacy box is ticked. Any other index checks an offer's
 * platform app and reports to the view model when that app is missing.
 */
package app.ui.clicks;

import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelKt;

import app.bindings.DailyRewardsBinding;
import app.bindings.LanguageSelectionBinding;
import app.core.AppUtils;
import app.core.CoroutinesKt;
import app.core.LanguageManager;
import app.core.LocaleManager;
import app.core.Utility;
import app.dailyrewards.ClaimDailyRewardCoroutine;
import app.dailyrewards.DailyRewardsViewModel;
import app.tasks.MultiCallbackAdapter;

import com.dalvovex.earn.money.model.LanguageItem;
import com.dalvovex.earn.money.model.offers.detail.OfferDetailsModel;
import com.dalvovex.earn.money.two.R;
import com.dalvovex.earn.money.ui.languageselection.fragment.LanguageSelectionFragment;
import com.dalvovex.earn.money.ui.offer_details_v2.OfferDetailsV2Activity;

/**
 * A click listener that runs the action with the given index on two bound objects.
 */
public final class DispatchClickListener implements View.OnClickListener {

    public final int action;

    public final Object target;

    public final Object owner;

    /**
     * target is the binding or offer, and owner the fragment or activity. The parameters are
     * listed in a different order from the fields.
     */
    public DispatchClickListener(
            final Object target,
            final int action,
            final Object owner
    ) {
        this.action = action;
        this.target = target;
        this.owner = owner;
    }

    @Override public final void onClick(View v) {
        switch (action) {
            case 0 -> {
                DailyRewardsBinding binding = (DailyRewardsBinding) target;
                DailyRewardsFragment fragment = (DailyRewardsFragment) owner;
                // Loading is shown and the button disabled before the claim starts, so further
                // taps are ignored while it runs. This listener never re-enables the button.
                binding.claimButton.setLoading(true);
                binding.claimButton.setEnabled(false);
                DailyRewardsViewModel viewModel = fragment.getViewModel();
                CoroutinesKt.launch(ViewModelKt.getViewModelScope(viewModel), null, 0,
                        new ClaimDailyRewardCoroutine(viewModel, null), 3);
            }
            case 1 -> {
                LanguageSelectionBinding binding = (LanguageSelectionBinding) target;
                LanguageSelectionFragment fragment = (LanguageSelectionFragment) owner;
                // With the box unticked, the only result is a toast, shown only when the localized
                // resources and the message are both present.
                if (!binding.privacyCheckBox.isChecked()) {
                    Resources resources = fragment.localizedResources;
                    if (resources != null) {
                        String message = resources.getString(R.string.accept_privacy_policy_error);
                        if (message != null) {
                            Utility.showToast(fragment, message, 0);
                        }
                    }
                } else {
                    LanguageManager languageManager = LanguageManager.INSTANCE;
                    // This is read before setLanguage below, so the topic is the language in
                    // effect before this click's change.
                    String topicName = LanguageManager.getCurrentLanguage().getName();
                    // subscribes to the messaging topic of the current language
                    CoroutinesKt.messaging().topicsTask.onSuccessTask(new MultiCallbackAdapter(6, topicName));
                    LanguageItem selectedLanguage = fragment.binding.languagePicker.getSelectedLanguage();
                    // If no language is picked, nothing changes and nothing restarts, although the
                    // topic subscription above has already run.
                    if (selectedLanguage != null) {
                        languageManager.setLanguage(fragment.getContext(), selectedLanguage.getLanguage().getAbbr());
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            // The restart happens only while the fragment is still attached to an
                            // activity.
                            LocaleManager.restartActivity(activity);
                        }
                    }
                }
            }
            default -> {
                OfferDetailsModel offerDetails = (OfferDetailsModel) target;
                OfferDetailsV2Activity activity = (OfferDetailsV2Activity) owner;
                String platformId = offerDetails.getOffer().getPlatform().getId();
                // When the platform's app is installed, the click has no effect; only the missing
                // case reaches the view model.
                if (!AppUtils.isAppInstalled(platformId)) {
                    activity.getViewModel().onAppNotInstalled();
                }
            }
        }
    }
}
