/*
 * A bottom-anchored, full-width dialog that lists a video's play sources, highlights the selected
 * one, and reports a newly picked source to a listener before closing. setData can be called
 * before or after onCreate. If it runs first, it only stores the list and selected id, and
 * onCreate loads them into the adapter. If it runs later, it loads them into the adapter directly.
 * The listReady and changed flags carry this hand-off between the two methods.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solbelio.note.R
import com.solbelio.note.adapter.DialogSourceListAdapter
import com.solbelio.note.model.PlayInfoResponse
import com.solbelio.note.tools.WrapLinearLayoutManager

class VideoSourceDialog constructor(context: Context, theme: Int = R.style.Down2UpDialogStyle) :
	Dialog(context, theme) {
	
	/**
	 * Id of the highlighted source. It is also updated on item click, so tapping the same source
	 * again is ignored.
	 */
	private var selectedId = 0
	private var listReady = false
	private var videoId = 0L;
	
	private var sources: ArrayList<PlayInfoResponse>? = null
	
	private var listener: OnSourceSelectedListener? = null
	
	/**
	 * Starts true, so the first onCreate loads whatever setData stored, even a null list or
	 * nothing at all.
	 */
	private var changed = true
	
	
	fun setOnSourceSelectedListener(l: OnSourceSelectedListener?) {
		listener = l
	}
	
	fun setData(videoId: Long, id: Int, list: ArrayList<PlayInfoResponse>?) {
		// When videoId equals the stored videoId, the call returns without touching the selection
		// or the list.
		changed = this.videoId != videoId
		if (!changed) {
			return
		}
		this.selectedId = id
		this.sources = list
		// Before onCreate the RecyclerView does not exist yet, so the stored values are applied
		// there instead.
		if (!listReady) {
			return
		}
		adapter.selectedSourceId = id
		// With a null list, the index falls back to 0.
		val index = list?.indexOfFirst { it.id == id } ?: 0
		adapter.setList(list)
		// Posted so the scroll runs after the new items have reached the RecyclerView.
		recyclerView.post { scrollToIndex(index) }
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.dialog_video_source)
		findViewById<TextView>(R.id.tvCancel).setOnClickListener(this::onCancelClick)
		findViewById<View>(R.id.video_source_tip).setOnClickListener(this::onTipClick)
		recyclerView = findViewById<View>(R.id.recyclerSource) as RecyclerView
		recyclerView.layoutManager =
			WrapLinearLayoutManager(context, RecyclerView.VERTICAL, false)
		recyclerView.adapter = adapter
		adapter.setOnItemClickListener(this::onItemClick)
		listReady = true
		if (!changed) {
			return
		}
		adapter.selectedSourceId = selectedId
		val index = sources?.indexOfFirst { it.id == selectedId } ?: 0
		adapter.setList(sources)
		recyclerView.post { scrollOnLayout(index) }
	}
	
	override fun onStart() {
		super.onStart()
		// 全屏显示
		window?.decorView?.setPadding(0, 0, 0, 0)
		window?.attributes?.also {
			it.width = ViewGroup.LayoutParams.MATCH_PARENT
			it.height = ViewGroup.LayoutParams.MATCH_PARENT
			it.gravity = Gravity.BOTTOM
			window?.attributes = it
		}
		window?.setBackgroundDrawableResource(android.R.color.transparent)
	}
	
	private fun onCancelClick(v: View) {
		dismiss()
	}
	
	private fun onTipClick(v: View) {
		dismiss()
	}
	
	
	private lateinit var recyclerView: RecyclerView
	
	private val adapter by lazy { DialogSourceListAdapter(arrayListOf()) }
	
	private fun scrollToIndex(index: Int) {
		this.recyclerView.scrollToPosition(index)
	}
	
	private fun scrollOnLayout(index: Int) {
		this.recyclerView.scrollToPosition(index)
	}
	
	private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
		val it = this.adapter.getItem(position)
		// Tapping the already selected source does nothing and leaves the dialog open.
		if (it.id == selectedId) {
			return
		}
		selectedId = it.id
		listener?.onSourceSelected(it)
		dismiss()
	}
	
	interface OnSourceSelectedListener {
		fun onSourceSelected(info: PlayInfoResponse)
	}
	
}
