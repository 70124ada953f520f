/*
 * Turns the store's state flow into a stream of values for one collector. When the current state
 * is not yet Data, it first asks the store to read.
 */
package app.datastore.singleprocess

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.dropWhile

internal class DataCollector(private val store: SingleProcessDataStore<Any?>) {
    suspend fun  collect(collector: FlowCollector<Any?>) {
        val initialState = store.state.value

        if (initialState !is Data) {
            store.messages.offer(SingleProcessDataStore.Message.Read(initialState))
        }
        // Skip the initial state until it changes, unless it is already Data or Final
        store.state.dropWhile { currentState ->
            currentState === initialState && initialState !is Data && initialState !is Final
        }.collect {
            // Every state after the skipped prefix is mapped here. Data values are emitted, and a
            // read error or final state ends collection by throwing its stored exception.
            when (it) {
                is UnInitialized -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                is ReadException -> throw it.readException
                is Final -> throw it.finalException
                is Data -> collector.emit(it.value)
            }
        }
    }
}
