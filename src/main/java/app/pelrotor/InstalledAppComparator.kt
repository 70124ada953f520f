package app.pelrotor

import com.dalvovex.earn.money.model.BasketModel

/** Orders apps by package id, so the stored inventory does not depend on install order. */
class InstalledAppComparator : Comparator<BasketModel> {
    override fun compare(lhs: BasketModel, rhs: BasketModel): Int = lhs.packageId.compareTo(rhs.packageId)
}
