package app.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.dalvovex.earn.money.two.R
import app.base.BaseBottomSheet
import com.dalvovex.earn.money.two.databinding.FragmentStartTutorialBinding

/**
 * Bottom sheet that leads into the paged tutorial through its continue button.
 */
class StartTutorialFragment :BaseBottomSheet(){
    private lateinit var binding: FragmentStartTutorialBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = layoutInflater.inflate(R.layout.fragment_start_tutorial,null,false)
        // Binds the required views; a missing one throws with its id.
        binding = FragmentStartTutorialBinding.bind(rootView)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back press and outside touches no longer dismiss the sheet.
        isCancelable = false
    }

    override fun initViews() {
        // Either button turns the first-run tutorial off; the navigation actions close this sheet.
        binding.btnClose.setOnClickListener {
            tutorialSeen()
            findNavController().navigate(R.id.action_startTutorialFragment_to_cancelTutorialFragment)
        }
        binding.btnContinue.setOnClickListener {
            // Requires this sheet to be a destination of nav_tutorial, which holds this action;
            // findNavController throws when no NavController hosts it.
            tutorialSeen()
            findNavController().navigate(R.id.action_startTutorialFragment_to_tutorialFragment)
        }
    }

    override fun bindListeners() {
    }

    private fun tutorialSeen() {
        val preferences = appPreferences
        synchronized(preferences.lock) {
            preferences.sharedPreferences.edit().putBoolean("SHOULD_SHOW_TUTORIAL", false).apply()
        }
    }

}
