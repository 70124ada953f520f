/*
 * Linear layout manager whose layout pass catches any exception thrown by the base layout and
 * prints its stack trace instead of letting it propagate.
 */
package com.dalvovex.earn.money.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ExceptionHandlerLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        runCatching {
            super.onLayoutChildren(recycler, state)
        }.onFailure {
            it.printStackTrace()
        }
    }
}
