package app.attribution

import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<NetworkResponse<Boolean>>.ctaUrlCoroutine(
    useCase: OfferLevelUseCase,
    levelId: Int,
    ctaUrl: String
) {
    emit(NetworkResponse.Companion.loading())
    val value = withContext(useCase.offersRepository.dispatcher) {
        useCase.offersRepository.storeOfferCta(levelId = levelId, ctaUrl = ctaUrl)
    }
    // Emitted after withContext returns. Emitting from the repository dispatcher would break flow
    // context preservation.
    emit(value)
}
