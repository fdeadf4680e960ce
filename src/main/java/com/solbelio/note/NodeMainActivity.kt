package com.solbelio.note

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.CommonAdManager
import app.ads2.OpenAdHelper
import app.ads2.OpenAdTracker
import app.util.AppPrefs
import app.util.AppUtils
import app.util.ToastHelper
import app.video.detail.MainViewModel
import com.obleza.adutils.utils.ReopenAdTools
import com.solbelio.note.adapter.NoteAdapter
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.NoteModel
import com.solbelio.note.widget.LoadingView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import callback.AdCallback
import java.util.concurrent.TimeUnit

class NodeMainActivity : AppCompatActivity() {

    private var exitDisposable: Disposable? = null

    private lateinit var addButton: TextView
    private lateinit var searchButton: TextView

    private val noteList: ArrayList<NoteModel> by lazy { ArrayList() }
    private val adapter: NoteAdapter by lazy { NoteAdapter(noteList) }
    private val viewModel: MainViewModel by lazy { createViewModel(MainViewModel::class.java) }

    private lateinit var feedbackButton: TextView
    private lateinit var searchEditText: EditText
    private lateinit var emptyImageView: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: LoadingView
    private lateinit var headerLayout: View
    private lateinit var contentLayout: View
    private lateinit var searchLayout: View
    private lateinit var adBannerRoot: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.applyDefaultStyle(this)
        if (finishIfDuplicateLauncher()) return

        setContentView(R.layout.activity_node_main)
        initViews()
        bindListeners()

        if (OpenAdTracker.checkReady()) {
            OpenAdTracker.show(this)
        }
        if (!OpenAdHelper.isReady()) {
            OpenAdHelper.load(this)
        }

        ReopenAdTools.init(this)
        searchLayout.visibility = View.VISIBLE
        searchButton.visibility = View.VISIBLE
        loadHomeData()
        showBannerAd()
    }

    // Closes a second launcher instance started on top of an existing task
    private fun finishIfDuplicateLauncher(): Boolean {
        try {
            if (!isTaskRoot) {
                val action = intent.action
                if (action != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun initViews() {
        adBannerRoot = findViewById(R.id.ad_banner_Root)
        headerLayout = findViewById(R.id.node_header)
        contentLayout = findViewById(R.id.node_content)
        addButton = findViewById(R.id.tvAdd)
        feedbackButton = findViewById(R.id.tvFeedback)
        searchButton = findViewById(R.id.tvSearch)
        searchEditText = findViewById(R.id.etSearch)
        emptyImageView = findViewById(R.id.ivEmpty)
        recyclerView = findViewById(R.id.recyclerView)
        loadingView = findViewById(R.id.node_loadingView)
        searchLayout = findViewById(R.id.layoutSearchEt)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        addButton.setOnClickListener { onAddClick(it) }
        searchButton.setOnClickListener { onSearchClick(it) }
        feedbackButton.setOnClickListener { onFeedbackClick(it) }

    }

    private fun bindListeners() {
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    adapter.setList(noteList)
                    emptyImageView.visibility =
                        if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
        searchEditText.setOnEditorActionListener { _, _, _ ->
            searchNotes()
            false
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.btnDelete) {
                val note = adapter.data[position]
                NoteRoomUtils.getDatabase()
                    .videoVersionDao()
                    .delete(note.id)
                adapter.removeAt(position)
                if (adapter.data !== noteList) noteList.remove(note)
                emptyImageView.visibility =
                    if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
            } else {
                val intent = Intent(this, NoteDetailActivity::class.java)
                intent.putExtra("id", adapter.data[position].id)
                startActivity(intent)
            }
        }
    }

    private fun loadHomeData() {
        loadingView.showProgress()
        viewModel.loadHome(
            onSuccess = { _, _, _, _ ->
                if (!isFinishing && !isDestroyed) {
                    loadingView.hideAll()
                    headerLayout.visibility = View.VISIBLE
                    contentLayout.visibility = View.VISIBLE
                }
            },
            onError = { message ->
                if (!isFinishing && !isDestroyed) {
                    loadingView.hideAll()
                    loadingView.showError(
                        message ?: getString(R.string.error_no_network),
                        getString(R.string.retry)
                    ) {
                        loadingView.showProgress()
                        loadingView.postDelayed({ loadHomeData() }, 500)
                    }
                }
            }
        )
    }

    private fun searchNotes() {
        val keyword = searchEditText.text?.toString()
        if (keyword == null || TextUtils.isEmpty(keyword)) {
            ToastHelper.showToast("输入内容不能为空！")
            return
        }

        loadingView.showProgress()
        viewModel.search(keyword) { ok ->
            if (!isFinishing && !isDestroyed) {
                loadingView.hideAll()
                if (ok) {
                    AppPrefs.getLazyInstance().isNodePage = false
                    Toast.makeText(this, "解锁成功！", Toast.LENGTH_LONG).show();
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)
                    AppUtils.hideKeyboard(searchEditText)
                    finish()
                    return@search
                }
                val filteredList = ArrayList<NoteModel>()
                for (note in noteList) {
                    if (note.title?.contains(keyword) == true) {
                        filteredList.add(note)
                    }
                }
                if (filteredList.isEmpty()) {
                    ToastHelper.showToast("未搜索到指定的内容！！")
                    return@search
                }
                adapter.setNewInstance(filteredList)
                emptyImageView.visibility =
                    if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        noteList.clear()
        adapter.setList(noteList)
        val dataList =
            NoteRoomUtils.getDatabase().videoVersionDao().all
        if (dataList == null || dataList.isEmpty()) {
            emptyImageView.visibility = View.VISIBLE
            return
        }
        noteList.addAll(dataList)
        adapter.setList(noteList)
        emptyImageView.visibility = View.GONE
    }

    private fun showBannerAd() {
        val commonAdManager = CommonAdManager()
        commonAdManager.requestAd(this, 1100000002, object : AdCallback() {
            override fun onAdFailed(errorCode: Int) {
                super.onAdFailed(errorCode)
                if (isFinishing) {
                    return
                }
            }

            override fun onAdLoaded(ad: Any?, vararg tag: Int) {
                super.onAdLoaded(ad, *tag)
                if (isFinishing) {
                    return
                }
                adBannerRoot.visibility = View.VISIBLE
                commonAdManager.showInGroup(adBannerRoot)
            }
        })
    }

    private class NoteDetailAdCallback(
        private val adManager: CommonAdManager,
        private val activity: NodeMainActivity
    ) : AdCallback() {

        override fun onAdLoaded(ad: Any?, vararg tag: Int) {
            super.onAdLoaded(ad, *tag)
            adManager.showAd(activity)
        }

        override fun onAdClosed() {
            super.onAdClosed()
            activity.loadingView.hideAll()
            activity.startActivity(Intent(activity, NoteDetailActivity::class.java))
        }

        override fun onAdFailed(errorCode: Int) {
            super.onAdFailed(errorCode)
            activity.loadingView.hideAll()
            activity.startActivity(Intent(activity, NoteDetailActivity::class.java))
        }
    }

    private fun onAddClick(view: View) {
        loadingView.showProgress()
        val commonAdManager = CommonAdManager()
        commonAdManager.requestAd(this, 1100000006, NoteDetailAdCallback(commonAdManager, this))
    }

    private fun onSearchClick(view: View) {
        searchNotes()
    }

    private fun onFeedbackClick(view: View) {
        startActivity(Intent(this, FeedbackActivity::class.java))
    }

    private fun <T : ViewModel> createViewModel(clz: Class<T>): T {
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        return ViewModelProvider(this, factory).get(clz)
    }

    // A second back press within 2.5 s leaves the screen
    override fun onBackPressed() {
        val handle = exitDisposable
        if (handle == null || handle.isDisposed()) {
            ToastHelper.showToast("再按一次退出程序")
            exitDisposable = Observable.timer(2500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {}
        } else {
            super.onBackPressed()
            exitDisposable?.dispose()
            exitDisposable = null
        }
    }
}
