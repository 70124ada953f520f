/*
 * Shows the FAQ list for one FAQ type, switching between a loading view, the list content and an
 * error view as the view model's response changes. onCreateView inflates and binds the layout.
 * onViewCreated attaches the adapter, stores the type on the view model and starts the first
 * fetch. The observer set up in bindListeners maps each response state to which of the three views
 * is visible. The retry button on the error view fetches again using the type stored on the view
 * model.
 */
package app.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import app.base.BaseFragment
import com.dalvovex.earn.money.model.FAQType
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentGetHelpBinding
import com.dalvovex.earn.money.view.wallet.ErrorView
import faq.FAQAdapter
import faq.FaqViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.account.ContactUsFragment

class HelpFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; touching it before then throws, since it is lateinit.
     */
    lateinit var binding: FragmentGetHelpBinding
    private val viewModel: FaqViewModel by viewModel()
    /**
     * Created on first use and kept for the fragment's lifetime, so the same adapter is attached
     * to each new recycler view in onViewCreated.
     */
    private val adapter by lazy { FAQAdapter() }

    override fun initViews() {
        binding.contactUsTextView.setOnClickListener {
            // The contact sheet is shown on this fragment's parent manager, not its child manager.
            val contactUs = ContactUsFragment()
            contactUs.show(parentFragmentManager, contactUs.tag)
        }
    }

    private val errorListener = object : ErrorView.RetryListener {
        override fun onRetry() {
            // Read once into a local so the launch below refers to a single instance.
            val viewModel = viewModel

            // Retries the type stored in onViewCreated; if none was stored, nothing is fetched.
            val type = viewModel.selectedType ?: return
            // Runs in the view model's scope, so the fetch keeps going even if the fragment's view
            // is destroyed meanwhile.
            viewModel.viewModelScope.launch { viewModel.fetchFaq(type) }
        }
    }

    override fun bindListeners() {
        // Tied to the view lifecycle, so updates stop once the view, and the binding it uses, is
        // gone.
        viewModel.faqResponse.observe(viewLifecycleOwner) { response ->
            when (response) {
                is NetworkResponse.Loading -> {
                    binding.errorView.visibility = View.GONE
                    binding.loadingView.visibility = View.VISIBLE
                    binding.contentView.visibility = View.GONE
                    binding.loadingView.setLoadingTitle(getString(R.string.fetching_faq))
                }

                is NetworkResponse.Success -> {
                    binding.loadingView.visibility = View.GONE
                    binding.errorView.visibility = View.GONE
                    binding.contentView.visibility = View.VISIBLE
                    // The adapter gets the whole list from each successful response.
                    adapter.setItems(response.value)
                }

                is NetworkResponse.NetworkError -> {
                    val title = getString(R.string.network_error_title)
                    // Uses the server's error text when the response carries one, otherwise a
                    // generic message.
                    val error = response.error?.error ?: getString(R.string.something_went_wrong)
                    val buttonText = getString(R.string.retry)
                    showError(title, error, buttonText)
                }

                is NetworkResponse.EmptyResponseError -> {
                    val title = getString(R.string.empty_response_title)
                    val error = getString(R.string.empty_response_desc)
                    val buttonText = getString(R.string.retry)
                    showError(title, error, buttonText)
                }

                // Blocked and expired sessions are handled app-wide; here they end the loading.
                else -> showError(
                    getString(R.string.network_error_title),
                    getString(R.string.something_went_wrong),
                    getString(R.string.retry)
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the container is not used to resolve the root's layout
        // params.
        val view = layoutInflater.inflate(R.layout.fragment_get_help, null, false)
        // Binds the views; a missing one throws with its id.
        binding = FragmentGetHelpBinding.bind(view)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.faqRecyclerView.adapter = adapter
        val viewModel = viewModel

        // Missing arguments or a missing "FAQ_TYPE" entry both fall back to FAQType.All.
        val faqType = arguments?.getParcelable<FAQType>("FAQ_TYPE") ?: FAQType.All
        // Stored before fetching so the retry listener can repeat the same request.
        viewModel.selectedType = faqType
        viewModel.viewModelScope.launch { viewModel.fetchFaq(faqType) }
    }

    /**
     * Shows only the error view, with the given texts and a retry button wired to errorListener.
     */
    private fun showError(title: String, desc: String, retry: String) {
        binding.loadingView.visibility = View.GONE
        binding.contentView.visibility = View.GONE
        binding.errorView.visibility = View.VISIBLE
        binding.errorView.setImage(R.drawable.illustration_404)
        binding.errorView.setLottie(0)
        binding.errorView.setErrorTitle(title)
        binding.errorView.setErrorDesc(desc)
        binding.errorView.setButton(retry, errorListener)
    }
}
