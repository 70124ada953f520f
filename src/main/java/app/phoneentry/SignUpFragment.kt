/*
 * Collects a full name, an optional email and an optional referral code in a dialog that cannot be
 * cancelled, checks them locally and passes them to AuthenticationViewModel.signUp. onViewCreated
 * restores view-model state from the fragment arguments, then fills the referral field from
 * referralValidity. Each field's TextWatcher clears that field's error as the user types.
 * bindListeners observes userResult: Loading and Success drive the button spinner, Success opens
 * PelrotorActivity and ends the task, and NetworkError sends the server message to a field or to a
 * general message.
 */
package app.phoneentry

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import app.base.BaseDialogFragment
import app.core.Utility
import authentication.AuthenticationViewModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentSignupBinding
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.ui.pelrotor.PelrotorActivity
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignUpFragment : BaseDialogFragment(), View.OnClickListener {

    private lateinit var binding: FragmentSignupBinding

    private val viewModel: AuthenticationViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the fragment attaches the returned root itself after
        // onCreateView returns.
        binding = FragmentSignupBinding.inflate(layoutInflater, null, false)
        // Back presses and taps outside the dialog do not close it.
        setCancelable(false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before referralValidity is read below, so the prefill sees the state restored from
        // the arguments.
        viewModel.restoreState(arguments)

        // Clearing the error in onTextChanged removes a stale local or server error on the first
        // keystroke. The email and referral watchers below do the same for their own fields.
        binding.nameEntryField.textEntryTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.nameEntryField.errorTextView.text = getString(R.string.empty)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        binding.emailEntryField.textEntryTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.emailEntryField.errorTextView.text = getString(R.string.empty)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        binding.referralEntryField.textEntryTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.referralEntryField.errorTextView.text = getString(R.string.empty)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        binding.nameEntryField.labelTextView.text = getString(R.string.name)
        binding.nameEntryField.textEntryTextView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME

        binding.nameEntryField.textEntryTextView.hint = getString(R.string.enter_your_full_name_here)

        binding.emailEntryField.labelTextView.text = getString(R.string.email_address_optional)
        binding.emailEntryField.textEntryTextView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        binding.emailEntryField.textEntryTextView.hint = getString(R.string.enter_your_email_address)

        binding.referralEntryField.labelTextView.text = getString(R.string.referral_code)
        binding.referralEntryField.textEntryTextView.hint = getString(R.string.referral_code_if_any)

        // If there is no referral state, setup stops here and leaves the referral field empty and
        // editable.
        val referralValidityState = viewModel.referralValidity ?: return

        binding.referralEntryField.textEntryTextView.setText(viewModel.referralValidity?.referralDeepLinkData?.referralCode)

        // A valid code is locked so it cannot be edited. An invalid one stays editable, keeps its
        // prefilled text and shows the exhausted-code error.
        if (referralValidityState.isValid) {
            binding.referralEntryField.textEntryTextView.isEnabled = false
            binding.referralEntryField.errorTextView.text = ""
        } else {
            binding.referralEntryField.errorTextView.text = getString(R.string.exhausted_referral_code)
        }
    }

    override fun initViews() {
        // This fragment is the only click listener here; onClick picks the action by view id.
        binding.actionButton.setOnClickListener(this)
    }


    override fun bindListeners() {
        // Observed with viewLifecycleOwner, so updates stop when the dialog's view is destroyed.
        viewModel.userResult.observe(viewLifecycleOwner) { authenticationResult ->
            if (authenticationResult is NetworkResponse.Loading) {
                binding.actionButton.setLoading(true)
            } else if (authenticationResult is NetworkResponse.Success) {
                binding.actionButton.setLoading(false)
                startActivity(
                    PelrotorActivity.createIntent(requireContext(), null)
                )
                // finishAffinity closes every activity in this task, so Back cannot return to the
                // sign-up screen.
                requireActivity().finishAffinity()
            } else if (authenticationResult is NetworkResponse.NetworkError) {
                binding.actionButton.setLoading(false)
                // Unlocks the referral field even if it was locked as valid, so the user can
                // change it after any server error.
                binding.referralEntryField.textEntryTextView.isEnabled = true
                // 1001 refers to the email field, 1002 to the referral code field
                when (authenticationResult.error?.errorCode) {
                    1001 -> {
                        binding.emailEntryField.errorTextView.text = authenticationResult.error?.error
                    }
                    1002 -> {
                        binding.referralEntryField.errorTextView.text = authenticationResult.error?.error
                    }
                    else -> {
                        // Any other code, or no error code at all, shows the message generally;
                        // nothing is shown when the message is null.
                        authenticationResult.error?.error?.let {
                            Utility.showFragmentMessage(this, it, 0)
                        }
                    }
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.actionButton -> {
                val fullName = binding.nameEntryField.textEntryTextView.text.toString().trim()
                val emailAddress = binding.emailEntryField.textEntryTextView.text.toString().trim()
                val referralCode = binding.referralEntryField.textEntryTextView.text.toString().trim()
                // Checks run in field order and stop at the first failure, so one tap shows at
                // most one error. Length is measured after trimming: "  Al " becomes 2 characters
                // and fails, "Alice" passes, and anything over 20 fails.
                if (fullName.isEmpty() || fullName.length < 3 || fullName.length > 20) {
                    binding.nameEntryField.errorTextView.text = getString(R.string.invalid_full_name_error)
                    return
                }
                // An empty email is accepted. Only non-empty input is matched against Android's
                // EMAIL_ADDRESS pattern.
                if (emailAddress.isNotEmpty()) {
                    if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
                        binding.emailEntryField.errorTextView.text = getString(R.string.invalid_email_address_error)
                        return
                    }
                }

                // An empty code means no referral. Only a one-character code is rejected here.
                if (referralCode.isNotEmpty() && referralCode.length < 2) {
                    binding.referralEntryField.errorTextView.text = getString(R.string.invalid_referral_code_error)
                    return
                }

                // The request runs in the view model's scope, so closing the view does not cancel
                // it. Its outcome arrives through userResult, not as a return value.
                viewModel.viewModelScope.launch {
                    viewModel.signUp(fullName, emailAddress, referralCode)
                }
            }
        }
    }
}
