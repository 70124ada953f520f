package app.offers.details;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;

import app.tutorial.adapter.TutorialAdapter;
import binding.TutorialPagerBinding;
import app.tutorial.TutorialFragment;

import com.skydoves.balloon.Balloon;

import id.OfferDetailsBinding;
import id.OfferInfoBinding;
import id.OfferItemBinding;

import li.j_2;

/**
 * Despite the field names, the default branch reads balloon as a TutorialPagerBinding and binding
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
                OfferDetailsBinding offerDetailsBinding = (OfferDetailsBinding) binding;
                j_2.f("$balloon", balloon);
                j_2.f("$this_with", offerDetailsBinding);
                // Kind 0 anchors the balloon on the tvTtc inside offerInfo; kind 1 uses the item's
                // own tvTtc.
                AppCompatTextView tvTtc = ((OfferInfoBinding) offerDetailsBinding.offerInfo).tvTtc;
                j_2.e("tvTtc", tvTtc);
                Balloon.k(balloon, tvTtc);
                break;
            }
            case 1: {
                Balloon balloon = (Balloon) this.balloon;
                OfferItemBinding offerItemBinding = (OfferItemBinding) binding;
                j_2.f("$balloon", balloon);
                j_2.f("$this_with", offerItemBinding);
                TextView tvTtc = offerItemBinding.tvTtc;
                j_2.e("tvTtc", tvTtc);
                Balloon.k(balloon, tvTtc);
                break;
            }
            default: {
                TutorialPagerBinding llPager = (TutorialPagerBinding) balloon;
                TutorialFragment tutorialFragment = (TutorialFragment) binding;
                j_2.f("$this_with", llPager);
                j_2.f("this$0", tutorialFragment);
                int currentItem = ((ViewPager2) llPager.viewPager).getCurrentItem();
                TutorialAdapter tutorialAdapter = tutorialFragment.adapter;
                // When currentItem equals adapter.c() - 1, i() runs instead of paging; otherwise b
                // gets currentItem + 1 with smooth scrolling.
                if (currentItem == tutorialAdapter.c() - 1) {
                    tutorialFragment.i();
                } else {
                    final ViewPager2 viewPager = (ViewPager2) llPager.viewPager;
                    viewPager.b(currentItem + 1, true);
                }
                break;
            }
        }
    }
}
