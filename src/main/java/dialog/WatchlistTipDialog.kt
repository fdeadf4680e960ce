/*
 * A fixed-size tip dialog, shown through showMessage. The full flag chooses one of two messages
 * and whether a second button appears. That button closes the dialog and opens WatchingActivity,
 * while the other button only closes it.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.binding.VideoUpdateDialogBinding
import app.util.ScreenUtils2
import com.solbelio.note.R
import com.solbelio.note.WatchingActivity

class WatchlistTipDialog constructor(context: Context, theme: Int = R.style.CommonDialogStyle) :
	Dialog(context, theme) {
	
	/**
	 * Inflated in the constructor, so showMessage can set the text and button visibility before
	 * show triggers onCreate.
	 */
	private val binding = VideoUpdateDialogBinding.inflate(LayoutInflater.from(context))
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(binding.root)
		binding.btnConfirm.requestFocusFromTouch()
		binding.btnConfirm.setOnClickListener(this::onDismissClick)
		binding.btnCancel.setOnClickListener(this::onWatchClick)
	}
	
	override fun onStart() {
		super.onStart()
		val height = ScreenUtils2.dpToPx(context, 190f)
		val width = ScreenUtils2.dpToPx(context, 300f)
		window!!.setLayout(width, height)
		// Outside touches are ignored, but cancelable keeps the Dialog default, so the back key
		// still closes it.
		setCanceledOnTouchOutside(false)
	}
	
	fun showMessage(full: Boolean) {
		val msg = if (full) {
			"“追剧表单”已满，请先取消其他剧，再添加本剧"
		} else {
			"本剧已经添加到“追剧表单”，请在首页查看"
		}
		binding.tvDialogMsg.text = msg
		// btnCancel is shown only when full is true. Otherwise GONE removes it from the layout.
		if (full) {
			binding.btnCancel.visibility = View.VISIBLE
		} else {
			binding.btnCancel.visibility = View.GONE
		}
		show()
	}
	
	/** [showMessage] under the name VideoDetailActivity uses. */
	fun showTip(full: Boolean) {
		showMessage(full)
	}
	
	private fun onDismissClick(v: View) {
		this.dismiss()
	}
	
	private fun onWatchClick(v: View) {
		this.dismiss()
		val intent = Intent(context, WatchingActivity::class.java)
		context.startActivity(intent)
	}
	
	
}
