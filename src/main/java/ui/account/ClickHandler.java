/*
 * Handles clicks for ten account and navigation actions, chosen by the kind passed in. The target
 * is cast to the screen class that kind expects, so a mismatched pair throws ClassCastException on
 * click. Actions include showing sheets, going back, opening profile screens and forwarding a
 * keypad key's tag. Kinds outside 0–8 run the default branch.
 */
package ui.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.base.BaseBottomSheet;
import app.core.Utility;
import app.filter.FilterSelectionFragment;
import app.language.LanguageListener;
import app.offers.OfferListFragment;
import app.settings.ui.SettingsFragment;
import language.reselection.LanguageReselectionFragment;
import navigation.BackNavigationFragment;
import profile.ProfileFragment;

import com.dalvovex.earn.money.ui.offer_details_v2.OfferDetailsV2Activity;
import com.dalvovex.earn.money.ui.profile.activity.EditProfileActivity;
import com.dalvovex.earn.money.ui.profile.activity.ProfileActivity;
import com.dalvovex.earn.money.ui.wallet.activity.WalletActivity;
import com.dalvovex.earn.money.view.NumericKeypadView;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the action; only 0 to 8 have their own case.
     */
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                AccountOnHoldFragment fragment = (AccountOnHoldFragment) target;
                int initialState = AccountOnHoldFragment.INITIAL_STATE;
                // A new ContactUsFragment is passed to o with the parent fragment manager and its
                // own tag on each click.
                ContactUsFragment contactUsFragment = new ContactUsFragment();
                androidx.fragment.app.FragmentManager fm = fragment.getParentFragmentManager();
                contactUsFragment.o(fm, contactUsFragment.getTag());
                break;
            }
            case 1: {
                LanguageReselectionFragment fragment = (LanguageReselectionFragment) target;
                int defaultIndex = LanguageReselectionFragment.DEFAULT_INDEX;
                fragment.i();
                break;
            }
            case 2: {
                OfferDetailsV2Activity activity = (OfferDetailsV2Activity) target;
                int defaultFlag = OfferDetailsV2Activity.DEFAULT_FLAG;
                activity.y.d();
                break;
            }
            case 3: {
                BackNavigationFragment fragment = (BackNavigationFragment) target;
                int defaultCode = BackNavigationFragment.DEFAULT_CODE;
                // Delegates to the host activity's back handling; requireActivity throws
                // IllegalStateException if the fragment is detached.
                fragment.requireActivity().onBackPressed();
                break;
            }
            case 4: {
                OfferListFragment fragment = (OfferListFragment) target;
                int stateNone = OfferListFragment.STATE_NONE;
                BaseBottomSheet baseBottomSheet = fragment.sortFilterHandler;
                FragmentManager fragManager = fragment.getChildFragmentManager();
                // Uses the fragment's child manager, unlike kind 0, which uses the parent manager.
                baseBottomSheet.o(fragManager, fragment.sortFilterHandler.getTag());
                break;
            }
            case 5: {
                ProfileFragment fragment = (ProfileFragment) target;
                int unset = ProfileFragment.UNSET;
                androidx.activity.result.c_2<Intent> editProfileLauncher = fragment.activityLauncher;
                // The intent carries the view model's profileInfo under the key "PROFILE_INFO" and
                // is launched through the fragment's activityLauncher.
                Intent intent = new Intent(fragment.getContext(), EditProfileActivity.class);
                intent.putExtra("PROFILE_INFO", fragment.getViewModelInstance().profileInfo);
                editProfileLauncher.a(intent);
                break;
            }
            case 6: {
                SettingsFragment fragment = (SettingsFragment) target;
                int initialIndex = SettingsFragment.initialIndex;
                int defaultValue = ProfileActivity.DEFAULT_VALUE;
                Context ctx = fragment.getContext();
                // getContext is null when the fragment is not attached; the click then does
                // nothing.
                if (ctx != null) {
                    Utility.startActivity(ctx, ProfileActivity.class, null, 6);
                }
                break;
            }
            case 7: {
                WalletActivity fragment = (WalletActivity) target;
                int defaultFlag = WalletActivity.DEFAULT_FLAG;
                fragment.onBackPressed();
                break;
            }
            case 8: {
                NumericKeypadView fragment = (NumericKeypadView) target;
                int defaultKey = NumericKeypadView.DEFAULT_KEY;
                LanguageListener callback = fragment.keypadCallback;
                if (callback != null) {
                    Object tag = view.getTag();
                    // The clicked key's tag is forwarded only when it is a String; any other tag
                    // is sent as null. With no callback set, the click is ignored.
                    callback.onLanguageSelected(tag instanceof String ? (String) tag : null);
                }
                break;
            }
            default: {
                // Reached for any kind other than 0 to 8.
                FilterSelectionFragment fragment = (FilterSelectionFragment) target;
                int defaultValue = FilterSelectionFragment.DEFAULT_VALUE;
                fragment.i();
                break;
            }
        }
    }
}
