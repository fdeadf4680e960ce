/*
 * Wraps LinearLayoutManager's layout pass in a catch for IndexOutOfBoundsException and inherits
 * everything else unchanged. @JvmOverloads gives Java callers one-, two- and three-argument
 * constructors, defaulting to vertical and not reversed.
 */
package com.solbelio.note.tools

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException
 * RecyclerView throws when an adapter's data changes without a matching notify: that layout
 * pass is skipped and the next one catches up.
 */
open class WrapLinearLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // The exception is only printed; nothing here retries the layout.
            e.printStackTrace()
        }
    }
}
