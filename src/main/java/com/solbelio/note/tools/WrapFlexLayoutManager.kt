/*
 * Overrides only the layout pass: an IndexOutOfBoundsException from FlexboxLayoutManager's
 * onLayoutChildren is printed and swallowed instead of crashing.
 */
package com.solbelio.note.tools

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * A FlexboxLayoutManager that skips a layout pass failing with RecyclerView's "Inconsistency
 * detected" IndexOutOfBoundsException (see [WrapLinearLayoutManager]).
 */
open class WrapFlexLayoutManager(context: Context) : FlexboxLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Other exception types still propagate; only the index error is absorbed.
            e.printStackTrace()
        }
    }
}
