/*
 * Shows a custom dialog with an optional title, a message and up to two buttons, built from a view
 * binding. Callers store texts and listeners through setMessage or setTitleAndMessage before
 * showing; onCreate then copies them into the views once, and onStart fixes the window width and
 * disables dismissal on outside touches.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.DialogCommonBinding
import app.util.ScreenUtils2
import com.solbelio.note.R

class CommonDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.CommonDialogStyle) : Dialog(context, themeResId) {

    /**
     * Inflated at construction with no parent, then attached in onCreate as the content view.
     */
    private val binding: DialogCommonBinding = DialogCommonBinding.inflate(LayoutInflater.from(context))
    private var title: String? = null
    private var message: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    private var positiveListener: View.OnClickListener? = null
    private var negativeListener: View.OnClickListener? = null

    /**
     * Must be called before the first show, since onCreate reads these fields only once; later
     * calls do not update the visible views.
     */
    fun setMessage(msg: String, positiveText: String?, positiveClick: View.OnClickListener?, negativeText: String? = null, negativeClick: View.OnClickListener? = null) {
        this.negativeText = negativeText
        this.title = this.title
        this.message = msg
        this.positiveText = positiveText
        this.positiveListener = positiveClick
        this.negativeListener = negativeClick
    }

    fun setTitleAndMessage(title: String, msg: String, positiveText: String?, positiveClick: View.OnClickListener?, negativeText: String? = null, negativeClick: View.OnClickListener? = null) {
        this.negativeText = negativeText
        this.title = title
        this.message = msg
        this.positiveText = positiveText
        this.positiveListener = positiveClick
        this.negativeListener = negativeClick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // An empty or null title or button text leaves the layout's own default text in place.
        if (!TextUtils.isEmpty(title)) {
            binding.tvDialogTitle.text = title
        }
        binding.tvDialogMsg.text = message

        if (!TextUtils.isEmpty(positiveText)) {
            binding.btnConfirm.text = positiveText
        }
        if (!TextUtils.isEmpty(negativeText)) {
            binding.btnCancel.text = negativeText
        }

        // A null listener hides its button entirely, so passing no listeners gives a dialog with
        // no buttons.
        if (positiveListener == null) {
            binding.btnConfirm.visibility = View.GONE
        } else {
            binding.btnConfirm.setOnClickListener(positiveListener)
        }
        if (negativeListener == null) {
            binding.btnCancel.visibility = View.GONE
        } else {
            binding.btnCancel.setOnClickListener(negativeListener)
        }
        binding.btnConfirm.requestFocusFromTouch()
    }

    override fun onStart() {
        super.onStart()
        val height = ScreenUtils2.dpToPx(context, 190f)
        val width = ScreenUtils2.dpToPx(context, 300f)
        // Width is ScreenUtils2.dpToPx of 300 while height wraps the content; window is non-null
        // here because the dialog is being shown.
        window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        setCanceledOnTouchOutside(false)
    }
}
