/*
 * Each setContentView call both shows the view and records it, so contentView returns the last
 * view set, or null before any.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.solbelio.note.R

/**
 * The player's "more" panel (speed, loop, scale, brightness), shown at the end side of the
 * screen. It keeps the view it shows so the caller can rebind it before each show.
 */
class MoreDialog(context: Context) : Dialog(context, R.style.CommonDialogStyle) {

    private var content: View? = null

    override fun setContentView(view: View) {
        super.setContentView(view)
        content = view
        window?.apply {
            setGravity(Gravity.END)
            // Width follows the content and height fills the window, so the panel is a full-height
            // strip against the end edge.
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    fun contentView(): View? = content
}
