/*
 * Provides a right-side settings panel with two horizontal rows of SpeedClarityAdapter choices:
 * playback speeds and display scales. Each row keeps its own selected index, starting at 1.0X and
 * the first scale label. Picking a new option moves that row's highlight, reports the row type,
 * index and label through onSpeedClarityClickListener, and hides the panel. Picking the current
 * option does nothing.
 */
package com.solbelio.note.widget.videoplayer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.VideoRightControllerBinding
import com.solbelio.note.R
import com.solbelio.note.adapter.SpeedClarityAdapter
import com.solbelio.note.tools.WrapLinearLayoutManager

class RightControllerView(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet) {
    private val binding: VideoRightControllerBinding
    private val speedLabels = arrayOf("0.75X", "1.0X", "1.25X", "1.5X", "2.0X", "3.0X")
    private val scaleLabels = arrayOf("自适应", "填充", "拉伸填充")
    /**
     * Index into speedLabels, where 1 is 1.0X, matching the adapter's first highlight.
     */
    private var selectedSpeed = 1
    private var selectedScale = 0
    var onSpeedClarityClickListener: OnSpeedClarityClickListener? = null
    companion object {
        /**
         * Type codes are sent with each click so one listener can tell the rows apart. The
         * listener gets a position, not a numeric speed, so it has to map the index or label
         * itself.
         */
        const val TYPE_SPEED = 0
        const val TYPE_SCALE = 2
    }
    init {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.video_right_controller, this, true)
        setBackgroundColor(Color.parseColor("#99000000"))

        binding = VideoRightControllerBinding.bind(inflate)


        binding.speedRecycler.layoutManager = WrapLinearLayoutManager(context,
            LinearLayoutManager.HORIZONTAL,
            false)
        binding.speedRecycler.setHasFixedSize(true)
        val speedAdapter = SpeedClarityAdapter(speedLabels.toList() as ArrayList<String>)
        speedAdapter.selectedIndex = selectedSpeed
        speedAdapter.setOnItemClickListener { _, _, position ->
            onSpeedItemClick(speedAdapter, position)
        }
        binding.speedRecycler.adapter = speedAdapter


        binding.radioRecycler.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.radioRecycler.setHasFixedSize(true)
        val scaleAdapter = SpeedClarityAdapter(scaleLabels.toList() as ArrayList<String>)
        scaleAdapter.selectedIndex = selectedScale
        scaleAdapter.setOnItemClickListener { _, _, position ->
            onScaleItemClick(scaleAdapter, position)
        }
        binding.radioRecycler.adapter = scaleAdapter
    }

    /**
     * For example, tapping position 3 while 1 is selected sets selectedSpeed to 3, redraws the row
     * and sends (TYPE_SPEED, 3, 1.5X) before hiding the panel.
     */
    private fun onSpeedItemClick(speedAdapter: SpeedClarityAdapter, position: Int) {
        if (selectedSpeed != position) {
            selectedSpeed = position
            speedAdapter.selectedIndex = position
            speedAdapter.notifyDataSetChanged()
            onSpeedClarityClickListener?.onSpeedClarityClick(TYPE_SPEED, position, speedLabels[position])
            visibility = View.GONE
        }
    }

    private fun onScaleItemClick(scaleAdapter: SpeedClarityAdapter, position: Int) {
        // The guard stops a repeat tap on the current scale from sending it again or closing the
        // panel.
        if (selectedScale != position) {
            selectedScale = position
            scaleAdapter.selectedIndex = position
            scaleAdapter.notifyDataSetChanged()
            onSpeedClarityClickListener?.onSpeedClarityClick(TYPE_SCALE, position, scaleLabels[position])
            visibility = View.GONE
        }
    }

    interface OnSpeedClarityClickListener {
        fun onSpeedClarityClick(type: Int, values: Int, text: String)
    }
}
