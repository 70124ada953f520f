package app.games

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.SettingsViewModel
import app.repository.gamesFetch
import app.repository.ServiceBundle
import com.dalvovex.earn.money.model.GamesModel
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class GamesViewModel(private val gamesRepository: ServiceBundle) : SettingsViewModel() {

    val gamesLiveData = MutableLiveData<NetworkResponse<List<GamesModel>>>()

    var currentPage = 1

    /**
     * Requests the first page as soon as the model is created.
     */
    init {
        loadGames()
    }

    /**
     * Appends the next page to a copy of the loaded list, so the earlier Success value is never
     * mutated.
     */
    fun loadGames() {
        //Skip while a load is already in progress
        if (gamesLiveData.value is NetworkResponse.Loading) return

        //Start from the games already loaded, if any
        @Suppress("UNCHECKED_CAST")
        val gamesList = (gamesLiveData.value as? NetworkResponse.Success)
            ?.value?.toMutableList() ?: mutableListOf()

        viewModelScope.launch {

            // flowOn moves only the fetch to the repository dispatcher; collect runs in
            // viewModelScope, so LiveData is set on the main thread.
            flow { gamesRepository.gamesFetch(this, currentPage) }
                .flowOn(gamesRepository.dispatcher)
                .collect { anyResponse ->
                    // The fetch emits star-projected responses; a success carries the games list.
                    @Suppress("UNCHECKED_CAST")
                    val response = anyResponse as NetworkResponse<List<GamesModel>>
                    if (response is NetworkResponse.Success) {
                        //Increment the current page
                        currentPage++
                        gamesList.addAll(response.value)
                        // The page advances only on success, so a failed load requests the same
                        // page again.
                        gamesLiveData.value = NetworkResponse.success(gamesList)
                    } else {
                        // An error replaces the list, so the next load starts from empty while
                        // currentPage keeps its count.
                        gamesLiveData.value = response
                    }
                }
        }
    }

    /**
     * Starts again from page 1 with nothing loaded, as pull-to-refresh and retry do.
     */
    fun refreshGames() {
        currentPage = 1
        gamesLiveData.value = null
        loadGames()
    }
}
