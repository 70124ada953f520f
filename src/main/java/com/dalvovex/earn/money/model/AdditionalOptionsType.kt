/*
 * Lists the option kinds. Gson maps a JSON "type" string to the constant with the exact same name.
 */
package com.dalvovex.earn.money.model

enum class AdditionalOptionsType {
    SpinWin,
    Games,
    PrivonorOfferwall,
    CalnoVexOffers,
    MAF_OFFERWALL,
    GeeMee
}
