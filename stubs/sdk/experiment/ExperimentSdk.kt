// Stands for the entry point of the A/B experiment SDK (package `sdk`), which is not served here:
// only the member app.remote.ExperimentModule calls, one process-wide instance.
package sdk

class ExperimentSdk private constructor() {
    companion object {
        private val shared: ExperimentSdk by lazy { ExperimentSdk() }

        @JvmStatic
        fun getInstance(): ExperimentSdk = shared
    }
}
