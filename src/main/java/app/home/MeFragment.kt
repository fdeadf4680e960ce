/*
 * Shows the "me" list from MeListModel.getMeList() in a RecyclerView and turns taps on its rows
 * into navigation or a share. Binding is lateinit and set only in inflateContentView, so that
 * method must run before initView, which reads it. The adapter is created lazily once and shared
 * by initView and initListeners, so the listener attaches to the same adapter the list displays.
 */
package app.home

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.binding.MeFragmentBinding
import app.util.AppUtils

import com.solbelio.note.CommonProblemActivity
import com.solbelio.note.DownloadDetailActivity
import com.solbelio.note.FavoriteActivity
import com.solbelio.note.FeedbackActivity
import com.solbelio.note.HistoryActivity
import com.solbelio.note.SettingActivity
import com.solbelio.note.adapter.MeAdapter
import com.solbelio.note.base.BaseFragment
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.model.MeListModel
import com.solbelio.note.tools.WrapLinearLayoutManager

class MeFragment : BaseFragment() {

    /**
     * Reading this before inflateContentView has run throws UninitializedPropertyAccessException.
     */
    lateinit var binding: MeFragmentBinding

    val adapter by lazy {
        MeAdapter(MeListModel.getMeList())
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        binding.meRecycler.layoutManager = WrapLinearLayoutManager(requireContext())
        binding.meRecycler.setHasFixedSize(true)
        binding.meRecycler.adapter = adapter
    }

    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = MeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initListeners() {
        super.initListeners()
        // Positions are matched against a fixed order, so this mapping must follow the order of
        // the items in MeListModel.getMeList(); any position not listed, such as 6, opens
        // SettingActivity.
        adapter.setOnItemClickListener { _, _, position ->
            when {
                position == 0 -> {
                    startActivity(Intent(requireContext(), HistoryActivity::class.java))
                }
                position == 1 -> {
                    startActivity(Intent(requireContext(), FavoriteActivity::class.java))
                }
                position == 2 -> {
                    startActivity(Intent(requireContext(), DownloadDetailActivity::class.java))
                }
                position == 3 -> {
                    startActivity(Intent(requireContext(), FeedbackActivity::class.java))
                }
                position == 4 -> {
                    // Share the stored link, falling back to the default one when none is stored
                    val shareModel = NoteRoomUtils.getInstance().homeDao().query()
                    // The query can return null, and then targetUrl is null as well.
                    val targetUrl = if(shareModel != null){
                        shareModel.shareUrl
                    } else {
                        null
                    }

                    // TextUtils.isEmpty is true for both null and an empty string, so either case
                    // takes the link from AppUtils.getShareUrl.
                    val url = if (TextUtils.isEmpty(targetUrl)) {
                        AppUtils.getShareUrl(requireContext())
                    } else {
                        targetUrl
                    }
                    val share = Intent()
                    share.action = "android.intent.action.SEND"
                    share.type = "text/plain"
                    share.putExtra(Intent.EXTRA_TEXT, url)
                    // The link is sent as plain text through ACTION_SEND, and the same link is
                    // also used as the chooser's title.
                    startActivity(Intent.createChooser(share, url))
                }
                position == 5 -> {
                    startActivity(Intent(requireContext(), CommonProblemActivity::class.java))
                }
                else -> {
                    startActivity(Intent(requireContext(), SettingActivity::class.java))
                }
            }
        }
    }

}
