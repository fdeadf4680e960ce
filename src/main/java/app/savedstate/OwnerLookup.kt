/*
 * Returns the SavedStateOwner tagged on a view, or null when the tag holds none.
 */
package app.savedstate

import android.view.View
import androidx.savedstate.R

internal object OwnerLookup : (View) -> SavedStateOwner? {
    override fun invoke(view: View) = view.getTag(
            R.id.view_tree_saved_state_registry_owner) as? SavedStateOwner
}
