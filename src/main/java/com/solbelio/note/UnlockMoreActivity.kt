/*
 * Shows a list of unlock categories fetched through UnlockViewModel and opens VideoListActivity
 * for the tapped entry. initData shows the loading state and calls loadData. Its callback then
 * shows an empty message, fills the recycler with a DebLockingAdapter, or hides loading and offers
 * a retry dialog. Retry shows loading again and reruns loadData after one second. Every callback
 * path checks isFinishing and isDestroyed before touching the binding, since the result can arrive
 * after the screen is gone.
 */
package com.solbelio.note

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.binding.DeblockingMoreBinding
import app.video.detail.UnlockViewModel
import adapter.DebLockingAdapter
import com.solbelio.note.db.entity.UnlockMoreModel
import com.solbelio.note.model.Genre
import network.ResultCallback

class UnlockMoreActivity : BaseActivity() {
    private val viewModel by lazy { getViewModel(UnlockViewModel::class.java) }
    /**
     * Inflated once on first access and reused for every later view update in this activity.
     */
    private  val binding by lazy { DeblockingMoreBinding.inflate(LayoutInflater.from(this)) }
    override fun getContentView(): View = binding.root


    override fun initData(bundle: Bundle?) {
        // The not-logged-in group is hidden up front, and nothing in this screen shows it again.
        binding.groupNotLogin.visibility = View.GONE
        binding.loadingView.showLoading()
        loadData()
    }

    override fun initListeners() {
        binding.headView.setTitle("解锁更多")
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.setHasFixedSize(true)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The slide transition is applied only when the caller passed from=1. A missing extra
        // reads as 0 and keeps the default animation.
        if (intent?.getIntExtra("from", 0) == 1) {
            overridePendingTransition(R.anim.anim_enter_right, R.anim.anim_exit_left)
        }
    }

    private fun showNetError() = showErrorDialog(getString(R.string.error_net),getString(R.string.retry)
        ,{ onRetryClick(it) } ,getString(R.string.cancel)
        , { onCancelClick(it) })

    private fun onCancelClick(view: View){
        dismissMessageDialog()
    }

    private fun onRetryClick(view: View) {
        dismissMessageDialog()
        binding.loadingView.showLoading()
        // The reload is deferred by 1000 ms through the loading view, so onReloadData checks again
        // that the activity is still alive before loading.
        binding.loadingView.postDelayed({ onReloadData() },1000)
    }

    private fun onReloadData(){
        if (!isFinishing && !isDestroyed){
            loadData()
        }
    }

    private  fun loadData(){
        viewModel.getUnlockList(object :
            ResultCallback<UnlockMoreModel> {
            override fun onSuccess(t: UnlockMoreModel) {
                if (!this@UnlockMoreActivity.isFinishing && !this@UnlockMoreActivity.isDestroyed) {
                    binding.loadingView.hideLoading()
                    // A null list and an empty list both end in the empty message and leave the
                    // recycler hidden.
                    if (t.data.isNullOrEmpty()) {
                        binding.loadingView.showEmpty("当前没有可用的解锁分类!")
                    } else {
                        binding.recycler.visibility = View.VISIBLE
                        val adapter =
                            DebLockingAdapter(
                                t.data
                            )
                        // The click position indexes back into the same t.data list the adapter
                        // was built from. For example, position 2 turns the third entry's name, id
                        // and genre_id into a Genre.
                        adapter.setListener {
                            val entity = t.data[it]
                            val genre =
                                Genre(
                                    entity.name,
                                    entity.id,
                                    entity.genre_id
                                )
                            VideoListActivity.start(
                                this@UnlockMoreActivity,
                                genre
                            )
                        }
                        binding.recycler.adapter = adapter
                    }
                }
            }
            override fun onFailed(msg: String) {
                if (!this@UnlockMoreActivity.isFinishing && !this@UnlockMoreActivity.isDestroyed) {
                    binding.loadingView.hideLoading()
                    showNetError()
                }
            }
        })
    }

}

// DebLockingAdapter's listener set from a lambda taking the clicked position
private fun DebLockingAdapter.setListener(onClick: (Int) -> Unit) {
    // Forwards each onAreaClick position unchanged to the Kotlin lambda.
    listener = object : DebLockingAdapter.OnAreaClickListener {
        override fun onAreaClick(position: Int) = onClick(position)
    }
}
