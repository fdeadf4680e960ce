/*
 * Shows a three-column grid of the categories in one album, with the album id, name and version
 * read from intent extras. initData sets the title. It then either shows the empty message or
 * shows progress and calls loadAlbum. loadAlbum asks the view model for the album and handles the
 * result in two callbacks. On success it builds an adapter whose item clicks open the detail
 * screen. On failure it shows a retry button that calls loadAlbum again with the same arguments.
 * Each callback first checks isActivityGone, so the views are not touched once the screen is gone.
 */
package com.solbelio.note

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseActivity
import app.binding.ActivityAlbumListBinding
import app.video.detail.AlbumListViewModel
import com.solbelio.note.adapter.CategoryListAdapter
import com.solbelio.note.tools.WrapGridLayoutManager

class AlbumActivity : BaseActivity() {
    private val viewModel by lazy { getViewModel(AlbumListViewModel::class.java) }
    private val binding by lazy { ActivityAlbumListBinding.inflate(LayoutInflater.from(this)) }

    override fun initData(bundle: Bundle?) {
        //标题
        val title = intent?.getStringExtra("album_name") ?: ""
        binding.header.setTitle(title)
        //网络加载
        val albumId = intent?.getLongExtra("album_id", 0L) ?: 0L
        // A missing extra and a null intent both give 0, so no request is made for those, nor for
        // negative ids.
        if (albumId <= 0L) {
            binding.loadingView.showLoading(getString(R.string.category_list_empty))
            return
        }
        // The version defaults to 0 when absent and is passed to the view model unchanged.
        val albumVersion = intent?.getIntExtra("album_version", 0) ?: 0
        binding.loadingView.showProgress()
        loadAlbum(albumId, albumVersion)
    }

    override fun initListeners() {
        super.initListeners()
        //内容表格视图
        binding.albumRecycler.layoutManager = WrapGridLayoutManager(this@AlbumActivity, 3)
    }

    private fun loadAlbum(albumId: Long, version: Int) {
        // The onLoaded and onFailed labels make each early return leave only its own lambda.
        viewModel.loadAlbum(albumId, version, onLoaded@{ albumModel ->
            if (isActivityGone()) {
                return@onLoaded
            }
            binding.loadingView.hideAll()
            val categoryList = albumModel.data
            // A null list and an empty list both end in the same empty message.
            if (categoryList.isNullOrEmpty()) {
                binding.loadingView.showLoading(getString(R.string.category_list_empty))
                return@onLoaded
            }
            val adapter = CategoryListAdapter(categoryList)
            adapter.setOnItemClickListener { _, _, position ->
                val detailId = adapter.data[position].id
                VideoDetailActivity.start(this@AlbumActivity, detailId)
            }
            binding.albumRecycler.layoutManager = GridLayoutManager(this@AlbumActivity, 3)
            binding.albumRecycler.adapter = adapter
        }, onFailed@{ _ ->
            if (isActivityGone()) {
                return@onFailed
            }
            binding.loadingView.hideAll()
            binding.loadingView.showError(getString(R.string.error_retry_list), getString(R.string.retry)) {
                binding.loadingView.showProgress()
                // The retry waits 1000 ms and checks again whether the screen is gone, since it
                // may close during the delay; a new failure shows the retry button again.
                binding.loadingView.postDelayed({
                    if (isActivityGone()) {
                        return@postDelayed
                    }
                    loadAlbum(albumId, version)
                }, 1000L)
            }
        })
    }

    override fun getContentView(): View = binding.root
}
