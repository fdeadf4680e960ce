/*
 * Provides a loading dialog whose layout comes from a view binding and that cannot be dismissed by
 * touching outside. LoadingDialog.show builds and shows one in a single call and returns it so the
 * caller can dismiss it later.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.binding.DialogCommonLoadingBinding
import com.solbelio.note.R

class LoadingDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.CommonDialogStyle) : Dialog(context, themeResId) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = DialogCommonLoadingBinding.inflate(LayoutInflater.from(context))
        setContentView(inflate.root)
        setCanceledOnTouchOutside(false)
    }

    companion object {
        fun show(context: Context): LoadingDialog {
            val dialog = LoadingDialog(context)
            dialog.show()
            return dialog
        }
    }
}
