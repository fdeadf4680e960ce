/*
 * A fun interface, so a no-argument lambda can show the dialog.
 */
package listener

/**
 * Asked to show the cast (Lebo) device dialog.
 */
fun interface LeboDialogListener {
    fun onShowLeboDialog()
}
