package fraud

import android.os.Parcel
import android.os.Parcelable

/**
 * The verdict of [FraudDetector], passed to the fraud screen as the FRAUD_INTENT extra and the
 * FRAUD_TYPE argument. [value] is the name logged with the fraud_detection analytics event and the
 * key the parcel carries.
 */
sealed class FraudType(val value: String) : Parcelable {
    object NoFraud : FraudType("no_fraud")
    object Ignored : FraudType("ignored")
    object CloneEnv : FraudType("clone_env")
    object Emulator : FraudType("emulator")
    data class CloneApp(val apps: List<String>) : FraudType("clone_app")
    object RootedDevice : FraudType("rooted_device")
    object NetworkManipulated : FraudType("network_manipulated")
    object Vpn : FraudType("vpn")
    object VpnConnection : FraudType("vpn_connection")
    object DeveloperMode : FraudType("developer_mode")
    object SilentA : FraudType("silent_a")
    object SilentB : FraudType("silent_b")
    object SilentC : FraudType("silent_c")
    object ApiError : FraudType("api_error")
    object Loading : FraudType("loading")
    object Exit : FraudType("exit")

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        if (this is CloneApp) dest.writeStringList(apps)
    }

    companion object {
        private val singletons by lazy {
            listOf(
                NoFraud, Ignored, CloneEnv, Emulator, RootedDevice, NetworkManipulated, Vpn,
                VpnConnection, DeveloperMode, SilentA, SilentB, SilentC, ApiError, Loading, Exit
            ).associateBy { it.value }
        }

        /**
         * Static on FraudType, and found through each subclass as well, so every subtype reads
         * back through it; objects come back as the same instance.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<FraudType> {
            override fun createFromParcel(source: Parcel): FraudType {
                val value = source.readString()
                if (value == "clone_app") {
                    return CloneApp(ArrayList<String>().also { source.readStringList(it) })
                }
                return singletons[value] ?: Loading
            }

            override fun newArray(size: Int): Array<FraudType?> = arrayOfNulls(size)
        }
    }
}
