/*
 * One listener type is shared across several screens: the action index chosen at construction
 * decides which screen class the target is cast to and what the click does. Each case casts the
 * target, so a mismatched index and target fails with ClassCastException on click. Depending on
 * the index, a click opens a dialog, navigates back, saves a preference or launches a coroutine in
 * a view model scope.
 */
package app.ui.clicks;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelKt;

import app.core.CoroutinesKt;
import app.core.IncentUtils;
import app.core.SecurePreferences;
import app.earning.history.WalletFragment;
import app.help.HelpFragment;
import app.referral.GenerateReferralCodeCoroutine;
import app.referral.ReferralViewModel;
import app.result2.ResultDialogFragment;
import app.roulette.RouletteRewardFragment;
import app.settings.ui.SettingsFragment;
import app.tutorial.CancelTutorialFragment;
import app.tutorial.StartTutorialFragment;
import app.vote.dialog.VoteCommentDialog;
import app.wallet.LoadWalletCoroutine;
import app.wallet.WalletViewModel;

import com.dalvovex.earn.money.ui.profile.activity.ProfileActivity;

import referandearn.ReferAndEarnFragment;

import ui.account.ContactUsFragment;

/**
 * A click listener that runs the action with the given index on the target.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int action;

    public final Object target;

    /**
     * The index and target must match one of the switch cases, and nothing checks this until a
     * click.
     */
    public ActionClickListener(
            final int action,
            final Object targetAndContext
    ) {
        this.action = action;
        this.target = targetAndContext;
    }

    @Override public final void onClick(View v) {
        switch (action) {
            case 0 -> {
                DailyRewardsFragment fragment = (DailyRewardsFragment) target;
                fragment.i();
            }
            // The new ContactUsFragment is shown through the help screen's parent fragment
            // manager, so it sits beside the help screen rather than inside it.
            case 1 -> {
                HelpFragment fragment = (HelpFragment) target;
                ContactUsFragment contactUs = new ContactUsFragment();
                FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
                contactUs.show(parentFragmentManager, contactUs.getTag());
            }
            case 2 -> {
                VoteCommentDialog dialog = (VoteCommentDialog) target;
                dialog.j(false, false);
            }
            case 3 -> {
                ProfileActivity activity = (ProfileActivity) target;
                activity.onBackPressed();
            }
            // Referral code generation starts in the view model scope, so it outlives this click
            // and is cancelled when the view model is cleared.
            case 4 -> {
                ReferAndEarnFragment fragment = (ReferAndEarnFragment) target;
                ReferralViewModel viewModel = fragment.getViewModel();
                CoroutinesKt.launch(ViewModelKt.getViewModelScope(viewModel), null, 0,
                        new GenerateReferralCodeCoroutine(viewModel, null), 3);
            }
            case 5 -> {
                ResultDialogFragment fragment = (ResultDialogFragment) target;
                Bundle arguments = fragment.argumentsLazy.getValue();
                // Missing arguments or an absent key count as failure, because getBoolean defaults
                // to false, so the else branch runs.
                if (arguments != null && arguments.getBoolean("isSuccessful")) {
                    fragment.requireActivity().onBackPressed();
                } else {
                    fragment.j(false, false);
                }
            }
            case 6 -> {
                RouletteRewardFragment fragment = (RouletteRewardFragment) target;
                fragment.requireActivity().y.d();
            }
            case 7 -> {
                SettingsFragment fragment = (SettingsFragment) target;
                // The context may be null once the fragment is detached, and it is passed on
                // unchanged.
                Context context = fragment.getContext();
                IncentUtils.openUrl(context, "https://help.app.example/faqs");
            }
            case 8 -> {
                StartTutorialFragment fragment = (StartTutorialFragment) target;
                SecurePreferences preferences = fragment.getPreferences();
                // The edit is made while holding the preferences lock. It is applied
                // asynchronously, and it runs whether or not a dialog is shown next.
                synchronized (preferences.lock) {
                    SharedPreferences.Editor editor = preferences.prefs.edit();
                    editor.putBoolean("SHOULD_SHOW_TUTORIAL", false);
                    editor.apply();
                }
                Dialog dialog = fragment.C;
                if (dialog != null) {
                    CancelTutorialFragment cancelTutorial = new CancelTutorialFragment();
                    FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
                    cancelTutorial.show(parentFragmentManager, cancelTutorial.getTag());
                    dialog.dismiss();
                }
            }
            // Every index other than 0 to 8, for example 9, lands here and must come with a
            // WalletFragment. This case reloads the wallet in the view model scope.
            default -> {
                WalletFragment fragment = (WalletFragment) target;
                WalletViewModel viewModel = fragment.viewModelLazy.getValue();
                CoroutinesKt.launch(ViewModelKt.getViewModelScope(viewModel), null, 0,
                        new LoadWalletCoroutine(viewModel, null), 3);
            }
        }
    }
}
