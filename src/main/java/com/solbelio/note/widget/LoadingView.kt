/*
 * Switches a RelativeLayout between hidden, a loading state and a message panel with an optional
 * retry button. It does this by toggling the visibility of children inflated from
 * R.layout.view_loading. Each method sets the container's own visibility before its children's,
 * and the aliases at the end map other names onto these states.
 */
package com.solbelio.note.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.binding.LoadingViewBinding
import com.solbelio.note.R

/**
 * 加载数据控制View
 */
class LoadingView(context: Context, attributeSet: AttributeSet): RelativeLayout(context, attributeSet) {

    /**
     * Inflated on first use. Inflating with this as the root attaches the layout and returns this
     * container, which bind then reads.
     */
    private val binding by lazy {
        LoadingViewBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_loading, this))
    }

    fun hide() {
        visibility = GONE
        binding.loading.visibility = GONE
        binding.errorLayout.visibility = GONE
    }

    /**
     * Same steps as hide.
     */
    fun hideAll() {
        visibility = GONE
        binding.loading.visibility = GONE
        binding.errorLayout.visibility = GONE
    }

    /**
     * Shows the message panel with its icon and text but no retry button, and leaves the loading
     * child hidden; showEmpty and showEmptyMessage route here.
     */
    fun showLoading(msg: String) {
        visibility = VISIBLE
        binding.loading.visibility = GONE
        binding.errorLayout.visibility = VISIBLE
        binding.btnRetry.visibility = GONE
        binding.ivError.visibility = VISIBLE
        binding.tvError.text = msg
    }

    /**
     * ivError is not set here, so it keeps whatever visibility an earlier call left. The listener
     * replaces any listener set before.
     */
    fun showError(errorMsg: String, btnStr: String, listener: OnClickListener) {
        visibility = VISIBLE
        binding.loading.visibility = GONE
        binding.errorLayout.visibility = VISIBLE
        binding.tvError.text = errorMsg
        binding.btnRetry.visibility = VISIBLE
        binding.btnRetry.text = btnStr
        binding.btnRetry.setOnClickListener(listener)
    }

    fun showProgress() {
        visibility = VISIBLE
        binding.loading.visibility = VISIBLE
        binding.errorLayout.visibility = GONE
    }

    // The progress and empty states under the names other screens call them by.
    fun show() = showProgress()
    fun startLoading() = showProgress()
    fun showLoading() = showProgress()
    fun hideLoading() = hide()
    fun showEmpty(msg: String) = showLoading(msg)
    fun showEmptyMessage(msg: String) = showLoading(msg)

}
