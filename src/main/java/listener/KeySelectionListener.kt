/*
 * A plain interface, so implement it with an object; all three arguments arrive together with each
 * pick.
 */
package listener

import com.solbelio.note.model.CategorySearchTagModel

/**
 * Told when a key is picked in a row of the category search keys: the item's id, the row's
 * classes value and the item itself.
 */
interface KeySelectionListener {
    fun onKeySelected(id: Int, type: Int, item: CategorySearchTagModel.CategorySearchItemModel)
}
