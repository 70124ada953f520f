/*
 * A dialog that shows a loading view while the balance view model works, then dismisses itself and
 * opens the URL passed in its arguments. Creating the view inflates the binding and starts
 * fetchBalance in the view model's scope. onViewCreated reads the URL, and the tokenResult
 * observer decides what to open. On success, the refresh token and the stored country code are
 * appended as query parameters for one host; any other outcome opens the URL as given.
 */
package token

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import app.base.BaseDialogFragment
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.two.R
import app.core.openUrl
import com.dalvovex.earn.money.two.databinding.FragmentTokenGenerationBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import wallet.viewmodel.BalanceViewModel

class TokenFragment : BaseDialogFragment() {

    private lateinit var binding: FragmentTokenGenerationBinding
    private val viewModel by viewModel<BalanceViewModel>()
    private var url = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = layoutInflater.inflate(R.layout.fragment_token_generation, null, false)
            .run(FragmentTokenGenerationBinding::bind)

        viewModel.run { viewModelScope.launch { fetchBalance() } }

        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle or key becomes the literal text "null" through Kotlin's nullable
        // toString, not an empty string.
        url = arguments?.getString("URL").toString()
        binding.loadingView.setLoadingTitle(getString(R.string.please_wait))
    }

    override fun bindListeners() {

        viewModel.tokenResult.observe(viewLifecycleOwner) { it ->

            when (it) {
                is NetworkResponse.Loading -> {
                    binding.loadingView.visibility = View.VISIBLE
                }

                is NetworkResponse.Success -> {
                    binding.loadingView.visibility = View.GONE
                    val refreshToken = it.value.refreshToken
                    val countryCode = preferencesLazy.value.countryCode
                    // The page receives the country code and refresh token as query parameters, but only
                    // on the app's own web host, where the redeem page gets them too; any other page
                    // opens bare.
                    val onAppHost = url.toUri().host == "rewards.example"
                    // A relative or malformed URL has a null host, so it counts as off-host and
                    // opens unchanged. On the app host, a path such as /redeem becomes
                    // /redeem?cc=<country>&rt=<token>.
                    val uri = if (!onAppHost) url.toUri() else url.toUri().buildUpon()
                        .appendQueryParameter("cc", countryCode)
                        .appendQueryParameter("rt", refreshToken)
                        .build()
                    if (uri != null) {
                        dismiss()
                        context.openUrl(uri)
                    }
                }

                else -> {
                    // Loading is the only state that keeps the dialog open. Every other response,
                    // including errors, opens the bare URL without the token.
                    binding.loadingView.visibility = View.GONE
                    val uri = url.toUri()
                    dismiss()
                    context.openUrl(uri)
                }
            }
        }

    }

    override fun initViews() {

    }
}
