/*
 * Runs a non-cancelable, paged tutorial dialog whose pages come from an activity-scoped
 * TutorialViewModel. onViewCreated attaches a fresh adapter and a PageChangeListener to the pager.
 * Each emission of the pages list then refills the adapter and rebuilds one indicator dot per
 * page. Next steps forward and dismisses on the last page, Prev steps back, and Close dismisses at
 * once.
 */
package app.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.dalvovex.earn.money.two.R
import app.base.BaseDialogFragment
import com.dalvovex.earn.money.two.databinding.FragmentTutorialBinding
import app.tutorial.adapter.TutorialAdapter
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class TutorialFragment :BaseDialogFragment(){
    /**
     * Scoped to the hosting activity, so the page list is shared with it rather than owned by this
     * dialog.
     */
    private val viewModel : TutorialViewModel by activityViewModel()

    private lateinit var binding: FragmentTutorialBinding
    /**
     * Not private because PageChangeListener reads its item count.
     */
    lateinit var adapter: TutorialAdapter

    /**
     * Starts empty and is replaced on every pages emission; PageChangeListener indexes it by page
     * position.
     */
    var indicators = arrayOfNulls<ImageView>(0)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = layoutInflater.inflate(R.layout.fragment_tutorial,null,false)
        // Binds the required views; a missing one throws with its id.
        binding = FragmentTutorialBinding.bind(rootView)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before the callback is registered, since onPageSelected reads this lateinit
        // adapter.
        adapter = TutorialAdapter()
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(PageChangeListener(this,binding))
        isCancelable = false
    }

    override fun initViews() {
        binding.btnNext.setOnClickListener {
            // With four pages, currentItem 3 is the last, so Next dismisses instead of advancing.
            if (binding.viewPager.currentItem == adapter.itemCount - 1) {
                dismiss()
            } else {
                binding.viewPager.currentItem = binding.viewPager.currentItem + 1
            }
        }
        binding.btnPrev.setOnClickListener {
            binding.viewPager.currentItem = binding.viewPager.currentItem - 1
        }
        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    override fun bindListeners() {
         viewModel.pages.observe(viewLifecycleOwner){ frags ->
             adapter.items.clear()
             adapter.items.addAll(frags)
             adapter.notifyDataSetChanged()

             binding.pageIndicatorView.removeAllViews()
             // Sized to the page list so that dot i matches pager position i.
             indicators = arrayOfNulls(frags.size)
             for(i in indicators.indices) {
                 indicators[i] = ImageView(context)
                 val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                 // setMargins takes pixels, so each dot gets 10 px on either side.
                 params.setMargins(10, 0, 10, 0)

                 indicators[i]?.layoutParams = params
                 indicators[i]?.setImageResource(R.drawable.vp_indicator_unselected)
                 binding.pageIndicatorView.addView(indicators[i])
                 binding.pageIndicatorView.bringToFront()
             }
             indicators[0]?.setImageResource(R.drawable.vp_indicator_selected)
         }
    }

}
