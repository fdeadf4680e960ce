/*
 * Template base for fragments: onCreateView delegates to the subclass's inflateContentView, then
 * onViewCreated runs initView, initData and initListeners in that order, so listeners are attached
 * only after views and data are set up. It builds ViewModels through the application-wide
 * AndroidViewModelFactory. It also manages one reusable message dialog per view, whose button
 * handlers do nothing once isFragmentInvalid reports that the fragment is gone. onDestroyView
 * dismisses the dialog and drops it, so the next view gets a new one.
 */
package com.solbelio.note.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import dialog.CommonDialog
import dialog.DialogUtils

abstract class BaseFragment : Fragment() {
    /**
     * 自定义dialog
     */
    private var messageDialog: CommonDialog? = null
    var pageTag: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData(savedInstanceState)
        initListeners()
    }

    /**
     * 初始化View
     *
     * @param rootView 根视图
     */
    open fun initView(rootView: View) {}
    /**
     * Receives the savedInstanceState passed to onViewCreated, which is null on a first creation.
     */
    open fun initData(savedInstanceState: Bundle?) {}


    abstract fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateContentView(inflater, container)
    }

    open fun isFragmentInvalid(): Boolean {
        // True when there is no host activity, the activity is finishing or destroyed, or the
        // fragment is detached, not added or being removed; the dialog handlers use it to skip
        // work once the screen is gone.
        return (activity == null || activity != null && activity!!.isFinishing || activity != null && activity!!.isDestroyed
                || isDetached() || !isAdded() || isRemoving())
    }

    /**
     * Uses this fragment's own ViewModelStore, so the instance lives as long as the fragment, not
     * as long as the activity.
     */
    open fun <T : ViewModel> getViewModel(viewModelClass: Class<T>): T {
        return createViewModel(viewModelStore, viewModelClass)
    }

    open fun <T : ViewModel> createViewModel(
        viewModelStore: ViewModelStore,
        viewModelClass: Class<T>,
    ): T {
        // ViewModelProvider returns the instance the store already holds for this class, or
        // creates one through the factory; the factory needs BaseApplication.context, so this
        // throws if the application's onCreate did not set it.
        return ViewModelProvider(
            viewModelStore,
            ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApplication.context)
        ).get(viewModelClass)
    }
    // ========================= Dialog ==========================

    open fun showErrorDialog(
        msg: String,
        yesText: String?,
        yesClickListener: View.OnClickListener,
        noText: String? = null,
        noClickListener: View.OnClickListener? = null,
    ) {
        // The dialog object is created only on the first call; that call's noClickListener decides
        // whether it has one button or two, and later calls reuse it.
        if (messageDialog == null) {
            // A null noClickListener selects the single-button dialog, and noText is then ignored.
            messageDialog = if (noClickListener == null) {
                DialogUtils.showSingleButton(
                    requireContext(), msg, yesText
                ) { v ->
                    if (!isFragmentInvalid()) {
                        // The handler dismisses before forwarding the click, so a listener that
                        // calls this method again gets the reused dialog shown instead of hidden.
                        messageDialog?.dismiss()
                        yesClickListener.onClick(v)
                    }
                }
            } else {
                DialogUtils.showCancelableDialog(requireContext(),
                    msg,
                    yesText,
                    { v ->
                        if (!isFragmentInvalid()) {
                            messageDialog?.dismiss()
                            yesClickListener.onClick(v)
                        }
                    },
                    noText,
                    { v ->
                        if (!isFragmentInvalid()) {
                            messageDialog?.dismiss()
                            noClickListener.onClick(v)
                        }
                    },
                    false)
            }
        } else {
            // On reuse, setMessage replaces only the text and handlers; the kind of dialog chosen
            // when it was first built stays the same.
            if (noClickListener == null) {
                if (messageDialog != null) {
                    messageDialog!!.setMessage(msg, yesText, { v ->
                        if (!isFragmentInvalid()) {
                            messageDialog?.dismiss()
                            yesClickListener.onClick(v)
                        }
                    })
                }
            } else {
                if (messageDialog != null) {
                    messageDialog!!.setMessage(msg,
                        yesText,
                        { v ->
                            if (!isFragmentInvalid()) {
                                messageDialog?.dismiss()
                                yesClickListener.onClick(v)
                            }
                        },
                        noText,
                        { v ->
                            if (!isFragmentInvalid()) {
                                messageDialog?.dismiss()
                                noClickListener.onClick(v)
                            }
                        })
                }
            }
        }
        // Shown on every call, also when a reused dialog was dismissed earlier.
        messageDialog?.show()
    }


    /** [showErrorDialog] under the name HomeFragment and HotSearchFragment use. */
    fun showMessageDialog(
        msg: String,
        yesText: String?,
        yesClickListener: View.OnClickListener,
        noText: String? = null,
        noClickListener: View.OnClickListener? = null,
    ) = showErrorDialog(msg, yesText, yesClickListener, noText, noClickListener)

    /**
     * Hides the dialog but keeps the instance, so a later showErrorDialog reuses it.
     */
    fun dismissMessageDialog() {
        if (messageDialog != null) {
            messageDialog!!.dismiss()
        }
    }


    override fun onDestroyView() {
        // Dismissed and cleared before super.onDestroyView, so no dialog tied to the old view
        // stays open or referenced after the view is gone.
        if (messageDialog != null) {
            messageDialog!!.dismiss()
        }
        messageDialog = null
        super.onDestroyView()
    }

    /**
     * The last of the three setup hooks that onViewCreated calls.
     */
    open fun initListeners() {}
}
