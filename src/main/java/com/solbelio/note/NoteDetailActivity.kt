/*
 * Opens one note for editing: onCreate inflates the layout, binds views and click handlers, then
 * loads the note and requests a banner. When the intent carries a non-negative "id", the note is
 * read through the DAO only inside the open-ad callback (loaded, closed or failed), so the fields
 * stay empty behind the loading view until the ad flow reports back. Saving checks both fields,
 * writes a NoteModel through insert, keeping the id when editing, and closes the screen.
 */
package com.solbelio.note

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.ads2.CommonAdManager
import app.ads2.OpenAdHelper
import callback.AdCallback
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.NoteModel
import com.solbelio.note.widget.LoadingView
import app.util.AppUtils
import app.util.RxTimers

/**
 * 笔记详情编辑页
 */
class NoteDetailActivity : AppCompatActivity() {

    /**
     * -1 marks a new note; any value >= 0 is the id of an existing row, used both to fill the
     * fields and to keep the same id on save.
     */
    private var noteId: Long = -1
    private lateinit var titleEdit: EditText
    private lateinit var contentEdit: EditText
    private lateinit var saveButton: TextView
    private lateinit var backButton: ViewGroup
    private lateinit var loadingView: LoadingView
    private lateinit var bannerRoot: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.applyDefaultStyle(this)
        setContentView(R.layout.activity_note_detail)
        bindViews()
        bindClickListeners()
        // Must run after bindViews, since its callbacks write into loadingView and both EditTexts.
        loadNote()
        loadBanner()
    }

    private fun bindViews() {
        titleEdit = findViewById(R.id.etTitle)
        contentEdit = findViewById(R.id.etContent)
        backButton = findViewById(R.id.btnBack)
        saveButton = findViewById(R.id.tvSave)
        loadingView = findViewById(R.id.detail_loadingView)
        bannerRoot = findViewById(R.id.bannerRoot)
    }

    private fun bindClickListeners() {
        backButton.setOnClickListener(this::onBackClick)
        saveButton.setOnClickListener(this::saveNote)
    }

    private fun loadNote() {
        // A null intent or a missing extra both give -1, so the screen opens empty as a new note
        // and no ad load starts.
        noteId = intent?.getLongExtra("id", -1) ?: -1
        if (noteId >= 0) {
            loadingView.showProgress()
            // Each of the three callbacks below repeats the same fill step, so the note appears
            // whichever way the ad flow ends.
            OpenAdHelper.load(this, object : AdCallback() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // The callback can arrive after the user has left; returning early keeps it
                    // from touching views of a finishing activity.
                    if (isFinishing) {
                        return
                    }
                    loadingView.hideAll()
                    val model = NoteRoomUtils.getDatabase().videoVersionDao().query(noteId)
                    if (model != null) {
                        titleEdit.setText(model.title)
                        contentEdit.setText(model.content)
                        model.setDate(System.currentTimeMillis())
                        // Posted so focus is requested on a later pass of the main loop, after
                        // both fields have their text.
                        titleEdit.post(Runnable { titleEdit.requestFocus() })
                    }
                }

                override fun onAdClosed(type: Int) {
                    super.onAdClosed(type)
                    if (isFinishing) {
                        return
                    }
                    loadingView.hideAll()
                    val model = NoteRoomUtils.getDatabase().videoVersionDao().query(noteId)
                    if (model != null) {
                        titleEdit.setText(model.title)
                        contentEdit.setText(model.content)
                        model.setDate(System.currentTimeMillis())
                        // Only this path writes the refreshed date back, through the DAO's insert
                        // with the loaded model.
                        NoteRoomUtils.getDatabase().videoVersionDao().insert(model)
                        titleEdit.post(Runnable { titleEdit.requestFocus() })
                    }
                }

                override fun onAdFailed(msg: Any?, vararg adTypes: Int) {
                    super.onAdFailed(msg, *adTypes)
                    if (isFinishing) {
                        return
                    }
                    loadingView.hideAll()
                    val model = NoteRoomUtils.getDatabase().videoVersionDao().query(noteId)
                    if (model != null) {
                        titleEdit.setText(model.title)
                        contentEdit.setText(model.content)
                        titleEdit.post(Runnable { titleEdit.requestFocus() })
                    }
                    // After the note is shown, OpenAdHelper.show is called with this activity 500
                    // ms later.
                    RxTimers.delay(500) {
                        OpenAdHelper.show(this@NoteDetailActivity)
                    }
                }
            })
        }
    }

    private fun saveNote(view: View) {
        val title = titleEdit.text?.toString()
        // TextUtils.isEmpty treats both null and "" as empty, so either stops the save with a
        // toast; text of only spaces passes.
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请输入笔记标题！", Toast.LENGTH_LONG).show()
            return
        }
        val content = contentEdit.text?.toString()
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入笔记内容！", Toast.LENGTH_LONG).show()
            return
        }
        // A fresh model is built instead of the loaded one; only the id ties it to the existing
        // row, and the date always becomes the save time.
        val model = NoteModel()
        if (noteId >= 0) {
            model.id = noteId
        }
        model.date = System.currentTimeMillis()
        model.title = title
        model.content = content
        // The same insert call serves new and edited notes; for a new note no id is set here.
        NoteRoomUtils.getDatabase().videoVersionDao().insert(model)
        Toast.makeText(this, "保存成功！", Toast.LENGTH_LONG).show()
        finish()
    }

    /**
     * Requests a banner for the fixed placement id; bannerRoot is made visible and filled only
     * inside onAdFailed.
     */
    private fun loadBanner() {
        val mBannerAdManager = CommonAdManager()
        mBannerAdManager.requestAd(
            this,
            1100000002L,
            object : AdCallback() {
                override fun onAdClosed(type: Int) {
                    super.onAdClosed(type)
                    if (isFinishing) {
                        return
                    }
                }

                override fun onAdFailed(msg: Any?, vararg adTypes: Int) {
                    super.onAdFailed(msg, *adTypes)
                    if (isFinishing) {
                        return
                    }
                    bannerRoot.visibility = View.VISIBLE
                    mBannerAdManager.showInGroup(bannerRoot)
                }
            }
        )
    }

    private fun onBackClick(view: View) {
        finish()
    }
}

// NoteModel's date set through the setter name this screen uses
private fun NoteModel.setDate(millis: Long) {
    // Gives the callbacks above a setDate call on NoteModel; it only assigns the date property.
    date = millis
}
