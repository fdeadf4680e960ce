/*
 * Same guard as the linear variant, for a grid of spanCount spans; only onLayoutChildren is
 * wrapped, so errors in scrolling or measuring are not caught.
 */
package com.solbelio.note.tools

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A GridLayoutManager that skips a layout pass failing with RecyclerView's "Inconsistency
 * detected" IndexOutOfBoundsException (see [WrapLinearLayoutManager]).
 */
open class WrapGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    /**
     * Nullable parameters follow GridLayoutManager's signature, unlike the non-null ones in the
     * flex variant.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
