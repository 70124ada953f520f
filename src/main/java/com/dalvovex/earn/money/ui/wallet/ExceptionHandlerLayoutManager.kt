/*
 * Lays out a vertical list like LinearLayoutManager, except that an IndexOutOfBoundsException
 * thrown during a layout pass is caught and its stack trace printed rather than propagated.
 */
package com.dalvovex.earn.money.ui.wallet

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ExceptionHandlerLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Inconsistent adapter updates can throw here; log instead of crashing
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
