/*
 * Linear layout manager that catches an IndexOutOfBoundsException from the base layout pass and
 * prints it, while other exceptions still propagate. It also overrides the layout-params check.
 */
package com.dalvovex.earn.money.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WidthDefinedLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        return runCatching {
            lp?.width = (width / 0.0).toInt()
            true
        }.getOrElse {
            // This is reached only if the block above throws. It then accepts any params object
            // that is not null.
            lp != null
        }
    }
}
