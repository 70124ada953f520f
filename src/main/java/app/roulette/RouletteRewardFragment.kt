/*
 * Shows the result of a roulette spin in a dialog. It compares the reward and cost passed in its
 * arguments, picks a win or loss title, plays a Lottie animation only on a win and shows the
 * formatted reward. onCreateView builds the binding that onViewCreated and initViews later read,
 * and both buttons just dismiss the dialog.
 */
package app.roulette

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.card.MaterialCardView
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentRouletteRewardBinding
import com.dalvovex.earn.money.view.PrimaryActionButton
import app.base.BaseDialogFragment
import app.core.Utility

class RouletteRewardFragment : BaseDialogFragment() {

    companion object {
        @JvmField
        val initialCount = 0
    }

    private lateinit var binding: FragmentRouletteRewardBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated with no parent, so no container layout params apply; each required
        // child is then looked up in turn.
        val view = layoutInflater.inflate(R.layout.fragment_roulette_reward, null, false)
        // missingId always holds the ID being checked next, so the final exception names the first
        // view that was absent.
        var missingId = R.id.btnClose
        val btnClose = view.findViewById<AppCompatImageView>(R.id.btnClose)
        if (btnClose != null) {
            missingId = R.id.btn_explore_offers
            val btnExploreOffers = view.findViewById<PrimaryActionButton>(R.id.btn_explore_offers)
            if (btnExploreOffers != null) {
                missingId = R.id.cardView
                // cardView, imgSikka and rewardDesc are only checked for presence.
                if (view.findViewById<MaterialCardView>(R.id.cardView) != null) {
                    missingId = R.id.imgSikka
                    if (view.findViewById<AppCompatImageView>(R.id.imgSikka) != null) {
                        missingId = R.id.lottie
                        val lottie = view.findViewById<LottieAnimationView>(R.id.lottie)
                        if (lottie != null) {
                            missingId = R.id.rewardDesc
                            if (view.findViewById<AppCompatTextView>(R.id.rewardDesc) != null) {
                                missingId = R.id.tvSikkaWon
                                val tvSikkaWon = view.findViewById<AppCompatTextView>(R.id.tvSikkaWon)
                                if (tvSikkaWon != null) {
                                    missingId = R.id.you_won_title
                                    val youWonTitle = view.findViewById<AppCompatTextView>(R.id.you_won_title)
                                    if (youWonTitle != null) {
                                        // The binding is assigned only after every required view
                                        // is found; because it is lateinit, reading it before this
                                        // point throws.
                                        binding = FragmentRouletteRewardBinding.bind(view)
                                        return binding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null; getResourceName turns the ID into its
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = true

        // Missing arguments or keys fall back to 0.0, so a dialog opened with no arguments shows
        // the loss text.
        val spinRewardInSikka = arguments?.getDouble("SPIN_REWARD_IN_SIKKA") ?: 0.0
        val spinCost = arguments?.getDouble("SPIN_COST") ?: 0.0

        // A win needs the reward to exceed the cost. A reward of 50 with a cost of 20 gives 30 and
        // the win title, while a reward of 20 with a cost of 20 gives 0 and the loss text.
        val title = if (spinRewardInSikka - spinCost > 0.0) {
            binding.lottie.run {
                playAnimation()
                // Tapping the animation hides it early.
                setOnClickListener {
                    binding.lottie.isVisible = false
                }
            }
            getString(R.string.you_won_text)
        } else {
            binding.lottie.isVisible = false
            getString(R.string.spin_wheel_lost_text)
        }

        binding.youWonTitle.text = title
        // The reward is shown on a loss as well, formatted by Utility.formatDecimal.
        binding.tvSikkaWon.text = Utility.formatDecimal(spinRewardInSikka)
    }

    override fun bindListeners() {

    }


    override fun initViews() {
        // An empty listener makes the root clickable, so taps on it are consumed here.
        binding.root.setOnClickListener {}
        binding.btnClose.setOnClickListener {
            dismiss()
        }

        binding.btnExploreOffers.setOnClickListener {
            dismiss()
        }
    }
}
