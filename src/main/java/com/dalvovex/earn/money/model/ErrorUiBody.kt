/*
 * Groups what an error display needs: lottie and image ids (0 by default), title, description and
 * an optional ErrorView callback.
 */
package com.dalvovex.earn.money.model

import com.dalvovex.earn.money.view.wallet.ErrorView

data class ErrorUiBody(
    val lottie: Int = 0,
    val image: Int = 0,
    val title: String = "",
    val desc: String = "",
    val callback: ErrorView.ErrorViewCallback?
)
