/*
 * Walks up from this view through its parents and returns the first tagged SavedStateOwner; the
 * setter tags only this view.
 */
package app.savedstate

import android.view.View
import androidx.savedstate.R

var View.viewTreeOwner: SavedStateOwner?
    @JvmName("get")
    get() = generateSequence(this, ParentLookup).mapNotNull(OwnerLookup).firstOrNull()
    @JvmName("set")
    set(owner) {
        setTag(R.id.view_tree_saved_state_registry_owner, owner)
    }
