package app.ui.sessionexpired

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseBottomSheet
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.dashboard.activity.DashBoardListener
import com.dalvovex.earn.money.two.databinding.FragmentSessionExpiredBinding

/**
 * Takes a DashBoardListener but keeps it as a SessionExpiredListener. That assignment compiles
 * only because one type is the other. The system restores the sheet with no listener, and that
 * copy closes: the dashboard shows a new one while the session stays expired.
 */
class SessionExpiredFragment(
    listener: DashBoardListener? = null
) : BaseBottomSheet() {

    interface SessionExpiredListener {
        fun onLogin()
        fun onContactUs()
    }

    private val listener: SessionExpiredListener? = listener

    private lateinit var binding : FragmentSessionExpiredBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the root's layout_* attributes are ignored.
        val view = layoutInflater.inflate(R.layout.fragment_session_expired, null, false)
        // Binds the required views; a missing one throws with its id.
        binding = FragmentSessionExpiredBinding.bind(view)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back press and outside taps no longer dismiss the sheet. Neither button dismisses it
        // either, so closing it is left to the listener.
        setCancelable(false)
    }

    override fun bindListeners() {}

    override fun initViews() {
        if (listener == null) return dismiss()
        // Buttons only notify the listener and leave the sheet open.
        binding.loginBtn.setOnClickListener{
            listener.onLogin()
        }

        binding.contactUsBtn.setOnClickListener{
            listener.onContactUs()
        }
    }
}
