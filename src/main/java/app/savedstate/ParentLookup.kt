/*
 * Steps from a view to its parent, giving null when the parent is not a View.
 */
package app.savedstate

import android.view.View

internal object ParentLookup : (View) -> View? {
    override fun invoke(view: View): View? = view.parent as? View
}
