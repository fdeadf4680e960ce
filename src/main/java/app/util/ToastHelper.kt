/*
 * Shows long toasts through one Toast cached in the object, built on first use from
 * BaseApplication's context.
 */
package app.util

import android.widget.Toast
import com.solbelio.note.base.BaseApplication

object ToastHelper {

    private var toast: Toast? = null

    val instance: ToastHelper get() = this

    fun show(message: String) = showToast(message)

    fun showToast(message: String) {
        try {
            // Later calls only swap the text and show the cached toast again; exceptions are
            // printed and swallowed.
            if (toast == null) {
                toast =
                    Toast.makeText(BaseApplication.context, message, Toast.LENGTH_LONG)
            } else {
                toast?.setText(message)
            }
            toast?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
