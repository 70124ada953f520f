/*
 * Displays a permission prompt with a title, a description and a confirm button, and forwards the
 * button click to whichever AppPermissionsCallback owns it. The arguments are packed by
 * newInstance, read back in onViewCreated and written into the views. The callback is resolved in
 * onAttach and dropped in onDetach, so clicks reach it only while the fragment is attached.
 */
package com.dalvovex.earn.money.ui.permission.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.base.BaseFragment
import com.dalvovex.earn.money.callback.AppPermissionsCallback
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentPermissionPromptBinding

class AppPermissionsFragment : BaseFragment(), View.OnClickListener {

    private lateinit var binding: FragmentPermissionPromptBinding

    private var callback: AppPermissionsCallback? = null

    override fun initViews() {}

    override fun bindListeners() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parentFragmentCallback = parentFragment
        // A parent fragment that implements the callback wins over the host activity. If neither
        // implements it, callback stays null and the button click does nothing.
        callback = when {
            parentFragmentCallback != null && parentFragmentCallback is AppPermissionsCallback -> {
                parentFragmentCallback as AppPermissionsCallback
            }

            context is AppPermissionsCallback -> {
                context as AppPermissionsCallback
            }

            else -> {
                null
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the fragment manager attaches the returned root. A new
        // binding replaces the old one each time the view is recreated.
        binding = FragmentPermissionPromptBinding.inflate(layoutInflater, null, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.confirmActionButton.setOnClickListener(this)
        val drawableId = arguments?.getInt("DRAWABLE_ID")
        val title = arguments?.getString("TITLE")
        val description = arguments?.getString("DESCRIPTION")
        setPermissionScreen(drawableId, title, description)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the confirm button is handled; any other id, or a null view, is ignored.
            R.id.confirm_action_button -> {
                callback?.onAllowed()
            }
        }
    }

    private fun setPermissionScreen(drawableId: Int?, title: String?, description: String?) {
        binding.tvTitle.text = title
        binding.tvDescription.text = description
    }

    companion object {

        fun newInstance(
            drawableId: Int,
            title: String?,
            description: String?
        ): AppPermissionsFragment {
            return AppPermissionsFragment().apply {
                // These keys must match the ones read in onViewCreated.
                val bundle = bundleOf(
                    "DRAWABLE_ID" to drawableId,
                    "TITLE" to title,
                    "DESCRIPTION" to description
                )
                arguments = bundle
            }
        }
    }
}
