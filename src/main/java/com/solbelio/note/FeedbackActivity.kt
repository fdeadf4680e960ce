/*
 * Runs a feedback chat screen that shows the user's earlier feedback, sends new feedback, and
 * polls for a system reply. loadFeedbacks merges the fetched feedback list with an optional system
 * message into one list and marks that message read. When the last entry is not from the system,
 * it starts a polling loop. A successful post appends the returned item and starts polling only if
 * the sysMsgHandled flag is still false. When polling reports a new message, it clears that flag
 * and reloads the list, and load or post failures open dialogs whose confirm button reloads.
 */
package com.solbelio.note

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import app.base.BaseActivity
import app.binding.ActivityFeedback1Binding
import listener.NoDoubleClickListener
import app.util.AppUtils
import app.util.NetworkSecurity
import app.util.ObjectSink
import app.util.ToastHelper
import app.video.detail.FeedbackViewModel
import com.solbelio.note.adapter.FeedbackAdapter
import com.solbelio.note.model.FeedbackInfo
import com.solbelio.note.model.SysMsg
import com.solbelio.note.tools.WrapLinearLayoutManager

class FeedbackActivity : BaseActivity(), NoDoubleClickListener {
    /**
     * Set to true when a polling loop is started from loadFeedbacks or postFeedback, and back to
     * false when polling finds a new system message; postFeedback reads it to decide whether to
     * start a loop.
     */
    private var sysMsgHandled = false
    private val viewModel: FeedbackViewModel by lazy {
        getViewModel(FeedbackViewModel::class.java)
    }
    private val binding: ActivityFeedback1Binding by lazy {
        ActivityFeedback1Binding.inflate(LayoutInflater.from(this))
    }

    /**
     * 开启轮训
     */
    private fun startPolling() {
        ObjectSink.acceptSecondary("反馈 -> 开启轮训")
        // A false result asks again straight from the callback, so the loop keeps going until a
        // non-false answer arrives, which ends it and triggers a reload.
        viewModel.hasNewSystemMsg { hasMsg ->
            when (hasMsg) {
                false -> {
                    ObjectSink.acceptSecondary("反馈 -> 没有系统反馈，继续轮训")
                    startPolling()
                }
                else -> {
                    ObjectSink.acceptSecondary("反馈 -> 有新的系统消息")
                    // Clearing the flag before the reload lets the reload, or a later post, start
                    // a fresh loop.
                    sysMsgHandled = false
                    loadFeedbacks()
                }
            }
        }
    }

    private val adapter by lazy {
        FeedbackAdapter(ArrayList())
    }

    /**
     * 加载反馈
     */
    private fun loadFeedbacks() {
        // The start time is only logged; nothing later reads it.
        val startTime = System.currentTimeMillis()
        ObjectSink.acceptSecondary("当前时间 -> ${startTime}")
        //拉取反馈
        viewModel.fetchFeedback(
            success = {
                if (isActivityGone()) return@fetchFeedback
                binding.loading.hide()
                /**
                 * 反馈和系统消息，可能只存在1个
                 */
                val feedbacks = it.feedbacks?.toMutableList()
                val sysMsg = it.sysmsg
                var dataList: MutableList<FeedbackInfo>? = null

                when {
                    // Cases: feedbacks and sysmsg content present means the system item is
                    // appended; feedbacks without content shows the feedbacks alone; neither
                    // present shows the error dialog; no feedbacks but a non-null sysmsg shows a
                    // single system item, even if its content is null.
                    feedbacks != null -> when {
                        // 存在已发送的反馈 && 存在系统消息
                        sysMsg?.content != null -> {
                            markSysMsgRead(sysMsg)
                            /**
                             * 最后一条消息是系统的
                             */
                            val lastItem = FeedbackInfo()
                            // actionDate is stored in seconds, so 12_345_678 ms becomes 12_345.
                            lastItem.actionDate = System.currentTimeMillis() / 1000
                            lastItem.msg = sysMsg.content
                            // roleId 2 marks an entry as system-authored; the polling check below
                            // tests for it.
                            lastItem.roleId = 2
                            feedbacks.add(lastItem)
                            dataList = feedbacks
                        }
                        else -> {
                            dataList = feedbacks
                        }
                    }
                    else -> when {
                        // 不存在系统消息
                        sysMsg == null -> {
                            showFeedbackError()
                            return@fetchFeedback
                        }
                        else -> {
                            val lastItem = FeedbackInfo()
                            lastItem.actionDate = System.currentTimeMillis() / 1000
                            lastItem.msg = sysMsg.content
                            lastItem.roleId = 2
                            dataList = mutableListOf(lastItem)
                            markSysMsgRead(sysMsg)
                        }
                    }
                }

                adapter.setList(dataList)
                binding.feedbackRecycler.post {
                    // The scroll is posted so it runs after the list has taken in the new data.
                    binding.feedbackRecycler.scrollToPosition(adapter.data.size)
                }

                val last = dataList?.lastOrNull()
                val stopCondition = !dataList.isNullOrEmpty() && last != null && (last.roleId != 2)
                if (stopCondition) {
                    sysMsgHandled = true
                    startPolling()
                }
            },
            fail = {
                if (isActivityGone()) return@fetchFeedback
                binding.loading.hide()
                showFeedbackError()
            })
    }

    override fun initViews() {
        super.initViews()
        binding.feedbackSend.setOnClickListener(this)
    }

    /**
     * 添加反馈的条目
     */
    private fun addFeedbackItem(
        data: FeedbackInfo
    ) {
        // The input is cleared before the server's copy of the post is appended, so the text is
        // not left behind to be sent twice.
        binding.feedbackInput.setText("")
        adapter.addData(data)
        // The 500 ms delay gives the keyboard-hide, which is scheduled with the same delay in
        // onNoDoubleClick, time to settle before the smooth scroll to the end.
        binding.loading.postDelayed(
            {
                val lm =
                    binding.feedbackRecycler.layoutManager
                lm?.smoothScrollToPosition(
                    binding.feedbackRecycler,
                    null,
                    adapter.data.size
                )

            }, 500
        )
    }

    /**
     * Confirm reloads the list and shows the loading view; cancel only closes the dialog.
     */
    private fun showFeedbackError() {
        val reSend = AppUtils.getString2(R.string.feedback_error)
        showErrorDialog(
            reSend,
            AppUtils.getString2(R.string.confirm), {
                dismissMessageDialog()
                loadFeedbacks()
                binding.loading.show()
            }, AppUtils.getString2(R.string.cancel), {
                dismissMessageDialog()
            }
        )
    }

    /**
     * Confirm here also reloads the list and does not resend the text that failed to post.
     */
    private fun showPostError() {
        val reSend = getString(R.string.feedback_post_error)
        showErrorDialog(
            reSend,
            getString(R.string.confirm), {
                dismissMessageDialog()
                loadFeedbacks()
                binding.loading.show()
            },
            AppUtils.getString2(R.string.cancel), {
                dismissMessageDialog()
            }
        )
    }

    override fun initData(bundle: Bundle?) {
        // When offline, no loading view is shown and no request is made; the retry dialog is the
        // only way to load.
        if (!NetworkSecurity.isNetworkAvailable()) {
            showFeedbackError()
            return
        }
        binding.loading.show()
        loadFeedbacks()
    }

    override fun initListeners() {
        binding.feedbackRecycler.layoutManager =
            WrapLinearLayoutManager(this)
        binding.feedbackRecycler.adapter = adapter

        // The header is inflated without a parent and given to the adapter as the list header.
        val headerView = LayoutInflater.from(this).inflate(R.layout.item_feedback_empty, null)
        adapter.setHeaderView(headerView)

    }

    override fun onNoDoubleClick(view: View?) {
        when (view!!.id) {
            R.id.feedback_send_tv -> {
                val content = binding.feedbackInput.text.toString()
                // The second check catches input made only of whitespace, such as "   ".
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                    ToastHelper.instance.showToast(
                        AppUtils.getString2(R.string.input_feedback_content)
                    )
                    return
                }
                // Square brackets are turned into braces before sending, so "a[1]" is sent as
                // "a{1}"; the result is trimmed when passed to postFeedback.
                val last = content
                    .replace("[", "{")
                    .replace("]", "}")
                when {
                    NetworkSecurity.isNetworkAvailable() -> {
                        binding.loading.show()
                        // Send stays disabled until postFeedback's success or fail callback
                        // enables it again, which blocks a second post while one is in flight.
                        binding.feedbackSend.setEnabled(false)
                        postFeedback(last.trim())
                        binding.feedbackInput.postDelayed(
                            {
                                AppUtils.hideKeyboard(binding.feedbackInput)
                            },
                            500
                        )
                    }
                    else -> {
                        ToastHelper.instance.showToast(
                            AppUtils.getString2(R.string.error_net)
                        )
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * 发送反馈
     */
    private fun postFeedback(content: String) {
        viewModel.postFeedback(
            text = content,
            success = {
                if (isActivityGone()) return@postFeedback
                binding.loading.hide()
                binding.feedbackSend.setEnabled(true)
                addFeedbackItem(it)
                /**
                 * 第1次回复，需要开启轮训
                 */
                when (sysMsgHandled) {
                    // A successful post starts polling only when no loop is running, so there is
                    // never more than one loop from here.
                    true -> return@postFeedback
                    else -> {
                        // The flag is set before the loop starts, so a later successful post
                        // returns early instead of starting another loop.
                        sysMsgHandled = true
                        startPolling()
                    }
                }
            },
            fail = {
                if (isActivityGone()) return@postFeedback
                binding.feedbackSend.setEnabled(true)
                binding.loading.hide()
                showPostError()
            })
    }

    /**
     * 系统消息已读
     */
    private fun markSysMsgRead(sysMsg: SysMsg) {
        // Both callbacks are empty, so a failed read-mark is ignored and the list is shown anyway.
        viewModel.requestSendSystemMsgRead(
            sysMsg,
            success = {

            }, fail = {

            })
    }

    private val rootView: View
        get() = binding.root

    /**
     * The content view is the binding root, which inflates the layout on first access.
     */
    override fun getContentView(): View = rootView

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
