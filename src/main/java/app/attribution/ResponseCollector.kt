/*
 * Turns NetworkResponse values into Booleans on a producer channel: success sends true, loading
 * sends nothing, and anything else sends false.
 */
package app.attribution

import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class ResponseCollector(
    private val collector: ProducerScope<Boolean>
) : FlowCollector<NetworkResponse<*>> {
    override suspend fun emit(value: NetworkResponse<*>) {
        when (value) {
            is NetworkResponse.Success<*> -> {
                // trySend never suspends, so if the channel is closed or full, the value is
                // dropped.
                collector.trySend(true)
            }

            is NetworkResponse.Loading -> {
                // Loading states send nothing
            }

            else -> {
                collector.trySend(false)
            }
        }
    }

}
