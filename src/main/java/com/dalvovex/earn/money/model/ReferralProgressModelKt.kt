/*
 * Lets DiffUtil match list rows by userId and redraw a row only when any field differs.
 */
@file:JvmName("ReferralProgressModelKt")

package com.dalvovex.earn.money.model

import androidx.recyclerview.widget.DiffUtil

val diffUtilReferralProgressModel: DiffUtil.ItemCallback<ReferralProgressModel> = object : DiffUtil.ItemCallback<ReferralProgressModel>() {
    override fun areItemsTheSame(oldItem: ReferralProgressModel, newItem: ReferralProgressModel): Boolean {
        // The same userId means the same row even if its progress has changed; areContentsTheSame
        // then picks up that change.
        return newItem.userId == oldItem.userId
    }

    override fun areContentsTheSame(oldItem: ReferralProgressModel, newItem: ReferralProgressModel): Boolean {
        return newItem == oldItem
    }
}
