/*
 * Edits a profile's name and email through a view model that is shared with the host activity.
 * onViewCreated seeds the shared profile from the fragment arguments and sets up both text fields.
 * The profileData observer then fills the fields, and the save button passes their text to
 * updateProfile. The update-result observer toggles the button's loading state. On success it
 * stores the new values in user preferences and the shared profile, then leaves the screen.
 */
package profile

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.core.Utility
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.ProfileInfoModel
import com.dalvovex.earn.money.two.R
import profile2.EditProfileViewModel
import com.dalvovex.earn.money.two.databinding.FragmentEditProfileBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class EditProfileFragment : BaseFragment() {
    private lateinit var binding: FragmentEditProfileBinding
    // Shared with the host activity and built through the Koin view model factory
    private val viewModel : EditProfileViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEditProfileBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to ProfileInfoModel.DEFAULT when there are no arguments or no PROFILE_INFO
        // entry, so the profile set here is never null. Because the view model is activity-scoped,
        // this replaces any profile that an earlier screen in the same activity left there.
        viewModel.mutableProfileData.value =
            arguments?.getParcelable<ProfileInfoModel>("PROFILE_INFO") ?: ProfileInfoModel.DEFAULT

        binding.layoutFullName.textEntryTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears the error text under the name field; the email watcher below
                // does the same for its own field.
                binding.layoutFullName.errorText.text = getString(R.string.empty)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.layoutFullName.label.text = getString(R.string.name)
        binding.layoutFullName.textEntryTextView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        binding.layoutFullName.textEntryTextView.hint = getString(R.string.enter_your_full_name_here)
        binding.layoutEmailId.textEntryTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.layoutEmailId.errorText.text = getString(R.string.empty)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.layoutEmailId.label.text = getString(R.string.email_address)
        binding.layoutEmailId.textEntryTextView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        binding.layoutEmailId.textEntryTextView.hint = getString(R.string.enter_your_email_address)
    }

    override fun initViews() {
        // Sends the raw field text with no checks here; the result arrives through
        // updateResultData.
        binding.btnSave.setOnClickListener {
            viewModel.updateProfile(
                binding.layoutFullName.textEntryTextView.text.toString(),
                binding.layoutEmailId.textEntryTextView.text.toString()
            )
        }
    }

    override fun bindListeners() {
        viewModel.profileData.observe(viewLifecycleOwner) { profileModel ->
            binding.layoutFullName.textEntryTextView.setText(profileModel?.fullName)
            binding.layoutEmailId.textEntryTextView.setText(profileModel?.emailId)
            // A null profile or an empty phone number hides both the label and the number. The
            // else branch makes only mobileNumberTv visible, so text1 keeps whatever visibility it
            // already had.
            if(profileModel?.phoneNumber.isNullOrEmpty()){
                binding.text1.visibility = View.GONE
                binding.mobileNumberTv.visibility = View.GONE
            } else{
                binding.mobileNumberTv.text = profileModel?.phoneNumber
                binding.mobileNumberTv.visibility = View.VISIBLE
            }
        }

        // Every branch except Loading ends the button's loading state, so the button never stays
        // busy after a result arrives.
        viewModel.updateResultData.observe(viewLifecycleOwner) { response ->
            when (response) {
                is NetworkResponse.Loading -> {
                    showLoading(true)
                }

                is NetworkResponse.Success -> {
                    showLoading(false)
                    // Saves the text currently in the fields when the response arrives, not a copy
                    // taken when save was tapped.
                    val fullName = binding.layoutFullName.textEntryTextView.text.toString()
                    val emailId = binding.layoutEmailId.textEntryTextView.text.toString()
                    val profile = viewModel.mutableProfileData.value
                    viewModel.userPreferences.setUserName(fullName)
                    viewModel.userPreferences.setUserEmail(emailId)
                    // copy keeps the other profile fields, such as phoneNumber; if the shared
                    // profile is null, it stays null.
                    viewModel.mutableProfileData.value = profile?.copy(emailId = emailId, fullName = fullName)
                    // Leaves the screen only after the preferences and the shared profile hold the
                    // new name and email.
                    activity?.onBackPressed()
                }

                is NetworkResponse.NetworkError -> {
                    showLoading(false)
                    // Shows nothing when the error or its message is null.
                    response.error?.error?.let { Utility.showFragmentMessage(this, it, 0) }
                }

                is NetworkResponse.EmptyResponseError -> {
                    showLoading(false)
                    Utility.showFragmentMessage(this, getString(R.string.something_went_wrong), 0)
                }

                is NetworkResponse.AccessBlockedError -> {
                    showLoading(false)
                    val message = getString(R.string.access_blocked_desc)
                    Utility.showFragmentMessage(this, message, 0)
                }

                is NetworkResponse.SessionExpiredError -> {
                    // Only ends the loading state; no message is shown for this case.
                    showLoading(false)
                }
            }
        }
    }

    private fun showLoading(isLoading: Boolean) {
        binding.btnSave.setLoading(isLoading)
    }
}
