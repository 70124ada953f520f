package com.dalvovex.earn.money.model

import lc.b_2

data class BlackListedModel(
    @b_2("packages") val packages: List<String> = emptyList(),
    @b_2("app_count") val appCount: Int = 0
) {
    companion object {
        /**
         * Shared all-default instance with an empty package list and zero app count.
         */
        val INVALID = BlackListedModel()
    }
}
