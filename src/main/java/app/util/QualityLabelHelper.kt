/*
 * Delegates to AppUtils.getResolutionLabel, so the labels are defined only there.
 */
package app.util

/**
 * Display label of a source / quality entry, from its id.
 */
object QualityLabelHelper {
    fun label(id: Int): String = AppUtils.getResolutionLabel(id)
}
