/*
 * Holds two lazy providers, each fetched only on its first read.
 */
package app.remote

import sdk.ExperimentSdk

class ExperimentModule : ExperimentLogger {
    private val UserProvider by lazy {
        ExperimentSdk.getInstance()
    }
    private val ConfigProvider by lazy {
        ApiHolder.api
    }
}
