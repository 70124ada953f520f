/*
 * Loads the next page of offers into the view model. On page 1 it first clears the accumulated
 * offers. It then collects the repository's responses, appends successful pages and posts every
 * response.
 */
package app.offers2

import androidx.lifecycle.viewModelScope
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.OfferListType
import kotlinx.coroutines.launch

internal suspend fun OffersRepoCoroutine(viewModel: OffersListViewModel, listType: OfferListType) {
    if (viewModel.page == 1) {
        viewModel.loadedOffers.clear() // Start a fresh list on the first page
    }
    // While the last posted response is Loading, no second request is started.
    if (viewModel.offersResponse.value is NetworkResponse.Loading) return
    viewModel.offersRepository.getOffers(listType, viewModel.page, viewModel.cursor, viewModel.selectedFilters)
        .collect {
            when (it) {
                is NetworkResponse.Success -> {
                    // The page only advances on success, so a failed page is requested again with
                    // the same number.
                    viewModel.page++
                    viewModel.loadedOffers.addAll(it.value.offerList)
                    // LinkedHashSet keeps load order and drops offers equal to ones already
                    // loaded.
                    val offers = viewModel.loadedOffers.toList()
                    if (viewModel.listType == OfferListType.ACTIVE) {
                        viewModel.viewModelScope.launch { CheckAvailableCoroutine(offers, viewModel) }
                    }
                }

                else -> {
                    // An empty page still checks availability over the offers loaded so far.
                    if (it is NetworkResponse.EmptyResponseError) {
                        val offers = viewModel.loadedOffers.toList()
                        if (viewModel.listType == OfferListType.ACTIVE) {
                            viewModel.viewModelScope.launch { CheckAvailableCoroutine(offers, viewModel) }
                        }
                    }
                }
            }
            // Posted after the when, so the UI sees every state, including Loading.
            viewModel.offersResponse.postValue(it)
        }
}
