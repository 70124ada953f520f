/*
 * Every override only calls super, so this behaves exactly like an ArrayList of
 * ReferralProgressModel under its own class name.
 */
package com.dalvovex.earn.money.model

import java.util.ArrayList

class ReferralProgressModelList : ArrayList<ReferralProgressModel>() {
    override val size: Int
        get() = super.size

    /**
     * contains, indexOf and remove rely on data-class equals, so an element matches only when all
     * of its fields are equal, not just userId.
     */
    override fun contains(element: ReferralProgressModel): Boolean = super.contains(element)

    override fun indexOf(element: ReferralProgressModel): Int = super.indexOf(element)

    override fun lastIndexOf(element: ReferralProgressModel): Int = super.lastIndexOf(element)

    override fun removeAt(index: Int): ReferralProgressModel = super.removeAt(index)

    override fun remove(element: ReferralProgressModel): Boolean {
        return super.remove(element)
    }
}
