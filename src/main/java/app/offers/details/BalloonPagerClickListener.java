package app.offers.details;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.tutorial.TutorialFragment;
import app.tutorial.adapter.TutorialAdapter;

import com.dalvovex.earn.money.two.databinding.ActivityOfferDetailsV2Binding;
import com.dalvovex.earn.money.two.databinding.ListItemOffersBinding;
import com.skydoves.balloon.Balloon;

/**
 * Despite the field names, the default branch reads balloon as the tutorial's ViewPager2 and binding
 * as a TutorialFragment.
 */
public final class BalloonPagerClickListener implements View.OnClickListener {

    public final int kind;

    public final Object balloon;
    public final Object binding;

    /**
     * Argument order differs from field order: kind is in the middle.
     */
    public BalloonPagerClickListener(Object balloon, int kind, Object binding) {
        this.kind = kind;
        this.balloon = balloon;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Balloon balloon = (Balloon) this.balloon;
                ActivityOfferDetailsV2Binding offerDetailsBinding = (ActivityOfferDetailsV2Binding) binding;
                // Kind 0 anchors the balloon on the tvTtc inside the details section; kind 1 uses
                // the item's own tvTtc.
                TextView tvTtc = offerDetailsBinding.ltDetails.tvTtc;
                balloon.showAlignBottom(tvTtc);
                break;
            }
            case 1: {
                Balloon balloon = (Balloon) this.balloon;
                ListItemOffersBinding offerItemBinding = (ListItemOffersBinding) binding;
                TextView tvTtc = offerItemBinding.tvTtc;
                balloon.showAlignBottom(tvTtc);
                break;
            }
            default: {
                ViewPager2 viewPager = (ViewPager2) balloon;
                TutorialFragment tutorialFragment = (TutorialFragment) binding;
                int currentItem = viewPager.getCurrentItem();
                TutorialAdapter tutorialAdapter = tutorialFragment.adapter;
                // On the last page the tutorial closes; otherwise it pages on with smooth
                // scrolling.
                if (currentItem == tutorialAdapter.getItemCount() - 1) {
                    tutorialFragment.dismiss();
                } else {
                    viewPager.setCurrentItem(currentItem + 1, true);
                }
                break;
            }
        }
    }
}
