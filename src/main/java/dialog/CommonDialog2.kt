/*
 * A fixed-size modal dialog that ignores back presses and outside touches, so its two buttons are
 * the only ways out. Confirm passes the click to the listener set by the caller. Cancel closes the
 * dialog and finishes the hosting activity.
 */
package dialog

import listener.NoDoubleClickListener
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.binding.DialogDownloadRewardAdBinding
import app.util.AppUtils
import app.util.ScreenUtils2
import com.solbelio.note.R

class CommonDialog2 constructor(context: Context, theme: Int = R.style.CommonDialogStyle) :
	Dialog(context, theme) {
	
	/**
	 * Lazy, so the layout is inflated on first use, which is in onCreate.
	 */
	private val binding by lazy { DialogDownloadRewardAdBinding.inflate(LayoutInflater.from(context)) }
	var listener: NoDoubleClickListener? = null
	
	fun setOnConfirmListener(l: NoDoubleClickListener?) {
		listener = l
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(binding.root)
		setCanceledOnTouchOutside(false)
		setCancelable(false)
		// Cancel dismisses first, then finishes the activity found from the dialog's context.
		// Nothing is finished when no activity is found.
		binding.btnCancel.setOnClickListener(this::onCloseClick)
		binding.btnConfirm.setOnClickListener(object : NoDoubleClickListener {
			override fun onNoDoubleClick(v: View?) {
				super.onNoDoubleClick(v)
				// The dialog stays open after confirm, so closing it is up to the listener. With
				// no listener set, the tap does nothing.
				listener?.onNoDoubleClick(v)
			}
			
			override fun onClick(v: View?) {
				super.onClick(v)
			}
		})
	}
	
	override fun onStart() {
		super.onStart()
		val height = ScreenUtils2.dpToPx(context, 180f)
		val width = ScreenUtils2.dpToPx(context, 300f)
		window?.setLayout(width, height)
	}
	
	private fun onCloseClick(v: View) {
		this.dismiss()
		val activity = AppUtils.findActivity(context)
		activity?.finish()
	}
	
	
}
