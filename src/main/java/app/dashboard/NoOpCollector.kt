/*
 * Flow collector that discards each response, draining a flow only for its effects.
 */
package app.dashboard

import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

object NoOpCollector : FlowCollector<NetworkResponse<*>> {
    // the response is ignored
    override suspend fun emit(value: NetworkResponse<*>) {}
}
