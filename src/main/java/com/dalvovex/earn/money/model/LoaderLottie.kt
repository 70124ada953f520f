/*
 * Sealed hierarchy of loader variants, each a parcelable data class holding one raw resource id
 * that defaults to its own animation, so any variant can travel in a Bundle.
 */
package com.dalvovex.earn.money.model

import android.os.Parcelable
import com.dalvovex.earn.money.two.R
import kotlinx.parcelize.Parcelize

sealed class LoaderLottie {
    @Parcelize
    data class VerificationLoader(val loader: Int = R.raw.bottom_loader) : LoaderLottie(),
        Parcelable

    @Parcelize
    data class LocalVerifiedLoader(val loader: Int = R.raw.local_verification_completed) :
        LoaderLottie(), Parcelable

    @Parcelize
    data class CompletedOfferLoader(val loader: Int = R.raw.congrats_lottie) : LoaderLottie(),
        Parcelable
}
