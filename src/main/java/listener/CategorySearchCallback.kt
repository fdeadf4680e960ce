/*
 * Each call carries all three selections together; the tapped model may be null.
 */
package listener

import com.solbelio.note.model.CategorySearchTagModel

/**
 * Told when the category filter changes: the selected class, tag and year ids (0 when none is
 * selected) and the tag model that was tapped.
 */
interface CategorySearchCallback {
    fun onFilterChanged(selectedClass: Int, selectedTag: Int, selectedYear: Int, model: CategorySearchTagModel?)
}
