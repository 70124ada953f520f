/*
 * DiffUtil item callback for ShareReferralAppModel lists, compiled into a Java class named
 * ShareReferralAppModelKt.
 */
@file:JvmName("ShareReferralAppModelKt")

package com.dalvovex.earn.money.model

import androidx.recyclerview.widget.DiffUtil

val diffUtilShareReferralApp = object : DiffUtil.ItemCallback<ShareReferralAppModel>() {
    // Identity compares data-class toString output, so all three fields must match, and
    // SharingApps prints its package value.
    override fun areItemsTheSame(oldItem: ShareReferralAppModel, newItem: ShareReferralAppModel) =
        newItem.toString() == oldItem.toString()

    override fun areContentsTheSame(
        oldItem: ShareReferralAppModel,
        newItem: ShareReferralAppModel
    ) = newItem == oldItem
}
