package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Feature switches read from Firebase Remote Config.
 */
object AppConfig {
    /**
     * Whether offers show vote counts and the vote buttons (`is_voting_enabled`, false until
     * fetched).
     */
    fun isVotingEnabled(): Boolean = FirebaseRemoteConfig.getInstance().getBoolean("is_voting_enabled")
}
