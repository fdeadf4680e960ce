/*
 * Shows a full-width list of video quality choices at the bottom of the screen. The view binding
 * is inflated when the dialog is constructed. onCreate fills the binding's recycler with a
 * QualityAdapter over the given URLs and hands item clicks straight to the caller's listener.
 * onStart re-applies the window layout each time the dialog starts.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.DialogVideoQualityBinding
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solbelio.note.R
import com.solbelio.note.adapter.QualityAdapter
import com.solbelio.note.model.VideoSourceModel
import com.solbelio.note.tools.WrapLinearLayoutManager

class VideoQualityDialog(
    context: Context,
    style: Int = R.style.CommonDialogStyle,
    val videoUrls: ArrayList<VideoSourceModel.VideoUrlInfo>?,
    val itemClickListener: OnItemClickListener?
) : Dialog(context, style) {

    /** With the default style, under the argument names VideoDownloadActivity passes. */
    constructor(
        context: Context,
        list: ArrayList<VideoSourceModel.VideoUrlInfo>?,
        listener: OnItemClickListener?
    ) : this(context, R.style.CommonDialogStyle, list, listener)

    private val binding = DialogVideoQualityBinding.inflate(LayoutInflater.from(context))
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Outside taps don't close the dialog; the cancel button still does.
        setCanceledOnTouchOutside(false)

        binding.recycler.layoutManager = WrapLinearLayoutManager(context)
        // The list and the listener are passed through as given. Nothing here dismisses the dialog
        // when an item is picked; that is left to the listener.
        val qualityAdapter = QualityAdapter(videoUrls)
        qualityAdapter.setOnItemClickListener(itemClickListener)
        binding.recycler.adapter = qualityAdapter

        binding.cancel.setOnClickListener { dismiss() }
    }

    /**
     * The layout is applied in onStart, once the window exists. Clearing the decor padding lets
     * MATCH_PARENT span the screen from edge to edge.
     */
    override fun onStart() {
        super.onStart()
        val window = window ?: return
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        window.attributes = lp
    }
}
