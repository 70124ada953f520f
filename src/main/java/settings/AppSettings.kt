package settings

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * App switches read from remote config.
 */
object AppSettings {
    fun isVoteEnabled(): Boolean = FirebaseRemoteConfig.getInstance().getBoolean("is_vote_enabled")

    fun isVotingEnabled(): Boolean = isVoteEnabled()
}
