/*
 * Parcelable pair of an entity type and an id, either of which may be null.
 */
package com.dalvovex.earn.money.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NotificationModel(
    val entityType:String?,
    val entityId:String?
):Parcelable
