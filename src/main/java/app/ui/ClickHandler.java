/*
 * One click listener shared by several screens. kind chooses the action, and target must be the
 * object that kind's branch casts it to, or onClick throws ClassCastException. Each branch works
 * only through its target's own methods and fields, so a listener holds no state beyond that pair.
 * Kinds 0 to 7 have fixed branches, and every other value, negative ones included, falls to the
 * vote action.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.b0_2;

import app.core.CoroutinesKt;
import app.core.IncentUtils;
import app.core.SecurePreferences;
import app.core.Utility;
import app.ui.logout.LogoutFragment;
import app.pager.HomeFragment;
import profile.LogoutListener;
import referandearn.ReferAndEarnFragment;
import app.roulette.RouletteFragment;
import app.roulette2.GetSpinRewardSuspend;
import app.roulette2.RouletteViewModel;
import app.settings.ui.SettingsFragment;
import app.tutorial.StartTutorialFragment;
import app.tutorial.TutorialFragment;

import com.dalvovex.earn.money.model.SpinWheelRequest;
import com.dalvovex.earn.money.model.Vote;
import com.dalvovex.earn.money.two.R;
import com.dalvovex.earn.money.ui.profile.activity.ProfileActivity;
import com.dalvovex.earn.money.ui.wallet.activity.WalletActivity;
import com.dalvovex.earn.money.view.vote.VoteMachineView;

import id.RouletteRewardBinding;

import li.j_2;

import xh.l_2;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Selects the branch in onClick; any value outside 0 to 7 takes the default branch.
     */
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {

            case 0: {
                FraudDetectedFragment this$0 = (FraudDetectedFragment) target;
                j_2.f("this$0", this$0);
                // Kind 0 only forwards to the fragment's detection view model to rerun the
                // previous detectors.
                this$0.getDetectionViewModel().retryPreviousDetectors();
                break;
            }

            case 1: {
                HomeFragment this$0 = (HomeFragment) target;
                j_2.f("this$0", this$0);
                // getContext returns null once the fragment is detached, and then the click does
                // nothing.
                Context context = this$0.getContext();
                if (context != null) {
                    Utility.startActivity(context, WalletActivity.class, null, 6);
                }
                break;
            }

            case 2: {
                ProfileActivity this$0 = (ProfileActivity) target;
                j_2.f("this$0", this$0);
                // A new LogoutFragment, with its own LogoutListener on this activity, is built on
                // every click.
                LogoutFragment logoutFragment = new LogoutFragment(new LogoutListener(this$0));
                b0_2 supportFragmentManager = this$0.A();
                j_2.e("getSupportFragmentManager(...)", supportFragmentManager);
                logoutFragment.o(supportFragmentManager, logoutFragment.getTag());
                break;
            }

            case 3: {
                ReferAndEarnFragment this$0 = (ReferAndEarnFragment) target;
                j_2.f("this$0", this$0);
                this$0.copyReferralCode();
                break;
            }

            case 4: {
                RouletteFragment this$0 = (RouletteFragment) target;
                j_2.f("this$0", this$0);
                RouletteViewModel viewModel = this$0.getViewModel();
                // A null wallet balance counts as 0.0, so the spin then goes ahead only when
                // spinCost is 0 or less.
                Double mainAmount = viewModel.walletBalance.d();
                double balance = mainAmount != null ? mainAmount : 0.0;
                // The comparison is inclusive: a balance of 5.0 with spinCost 5.0 still spins.
                if (balance >= viewModel.spinCost) {
                    RouletteViewModel viewModel2 = this$0.getViewModel();
                    // The nonce is the current epoch time in milliseconds as decimal text, so two
                    // clicks in the same millisecond produce the same nonce.
                    long generateNonce = System.currentTimeMillis();
                    String nonce = String.valueOf(generateNonce);
                    SpinWheelRequest request = new SpinWheelRequest(nonce);
                    IncentUtils incentUtils = IncentUtils.instance;
                    // The signature is computed over the whole request, and only the signature
                    // reaches GetSpinRewardSuspend, not the request object.
                    String sign = incentUtils.signPayload(request);
                    CoroutinesKt.launch(b7.b_2.C(viewModel2), null, 0, new GetSpinRewardSuspend(viewModel2, sign, null), 3);
                } else {
                    String message = this$0.getString(R.string.insufficient_balance_to_spin);
                    j_2.e("getString(...)", message);
                    // When the balance falls short, no request is built; the user only sees the
                    // insufficient-balance message.
                    Utility.showFragmentMessage(this$0, message, 1);
                }
                break;
            }

            case 5: {
                RouletteRewardBinding this_with = (RouletteRewardBinding) target;
                j_2.f("$this_with", this_with);
                // GONE removes the overlay from layout as well as from sight.
                this_with.overlay.setVisibility(View.GONE);
                break;
            }

            case 6: {
                SettingsFragment this$0 = (SettingsFragment) target;
                j_2.f("this$0", this$0);
                TutorialFragment tutorialFragment = new TutorialFragment();
                FragmentManager parentFragmentManager = this$0.getParentFragmentManager();
                j_2.e("getParentFragmentManager(...)", parentFragmentManager);
                // Each click shows a new TutorialFragment on the parent fragment manager.
                tutorialFragment.o(parentFragmentManager, tutorialFragment.getTag());
                break;
            }

            case 7: {
                StartTutorialFragment this$0 = (StartTutorialFragment) target;
                j_2.f("this$0", this$0);
                SecurePreferences securePreferences = this$0.getSecurePreferences();
                // Editing under securePreferences.lock serializes this write with any other block
                // synchronized on the same lock.
                synchronized (securePreferences.lock) {
                    m2.a_2.a_3 editor = (m2.a_2.a_3) securePreferences.preferences.edit();
                    // The flag is cleared before dialog C is checked, so it is stored as false
                    // even when C is null and no tutorial is shown.
                    editor.putBoolean("SHOULD_SHOW_TUTORIAL", false);
                    editor.apply();
                    l_2 unit = l_2.a;
                }
                Dialog dialog = this$0.C;
                if (dialog != null) {
                    TutorialFragment tutorialFragment2 = new TutorialFragment();
                    FragmentManager parentFragmentManager2 = this$0.getParentFragmentManager();
                    j_2.e("getParentFragmentManager(...)", parentFragmentManager2);
                    tutorialFragment2.o(parentFragmentManager2, tutorialFragment2.getTag());
                    // The new tutorial is shown first, then this fragment's own dialog is
                    // dismissed.
                    dialog.dismiss();
                }
                break;
            }

            default: {
                VoteMachineView this$0 = (VoteMachineView) target;
                j_2.f("this$0", this$0);
                // Clicking while already upvoted does nothing. Otherwise pendingVote is set before
                // the listener hears UPVOTE. currentVote is left unchanged, so repeated clicks
                // before it changes notify the listener again.
                if (this$0.currentVote != Vote.UPVOTE) {
                    this$0.pendingVote = Vote.UPVOTE;
                    ki.l_2 listener = this$0.voteListener;
                    if (listener != null) {
                        listener.F(Vote.UPVOTE);
                    }
                }
                break;
            }
        }
    }
}
