/*
 * Supplies a fresh CategoryListAdapter backed by an empty list on each invocation.
 */
package com.solbelio.note

import com.solbelio.note.adapter.CategoryListAdapter

internal object CategoryAdapterFactory : () -> CategoryListAdapter {
    override fun invoke(): CategoryListAdapter {
        return CategoryListAdapter(arrayListOf())
    }
}
