/*
 * Prepares an M3U8 stream for download through ExoPlayer's DownloadHelper and sends the resulting
 * DownloadRequest to one of two download services. Creating the object starts preparation, so
 * onPrepared or onPrepareError drives everything afterwards. When there are no periods or no
 * selectable tracks, a whole-stream request is sent. Otherwise prepareSelections builds a
 * TrackSelectionBuilder, and applyTrackSelection copies its per-renderer overrides into every
 * period before sending the request. The failed flag, set only by fail, lets onPrepared hold back
 * onPrepareSuccess after a failure on that path.
 */
package app.m3u8

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.widget.videoplayer.download.local.MDownloadService
import com.solbelio.note.widget.videoplayer.download.sd.MDownloadServiceSD
import app.util.LogUtils
import util.StringUtils
import java.io.IOException

/**
 * 为 M3U8 流准备下载：选择要下载的轨迹，并把下载请求交给下载服务。
 */
class M3u8DownloadHelper(
    var rendererIndex: Int,
    val context: Context,
    val downloadHelper: DownloadHelper?,
    val name: String,
    val callback: PrepareListener?,
    val useSdCard: Boolean
) : DownloadHelper.Callback {
    /**
     * Mapping for period 0, set in onPrepared and again in prepareSelections; applyTrackSelection
     * fails while it is null.
     */
    var mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = null

    /**
     * Built in prepareSelections; applyTrackSelection reads which renderers are disabled and their
     * overrides from it.
     */
    var trackSelectionHelper: TrackSelectionBuilder? = null

    /**
     * Set to true only by fail and never reset; onPrepared reads it after prepareSelections
     * returns.
     */
    private var failed = false

    /**
     * Preparation begins as soon as the object is constructed, so the callbacks can run with no
     * further call; with a null downloadHelper no preparation is started here.
     */
    init {
        downloadHelper?.prepare(this)
    }

    override fun onPrepared(helper: DownloadHelper) {
        // With no periods there is no track info to choose from, so the request covers the whole
        // stream; a null request reports failure instead.
        if (helper.periodCount == 0) {
            LogUtils.d(TAG, "No periods found. Downloading entire stream1.")
            val downloadRequest = buildRequest()
            if (downloadRequest == null) {
                fail()
                return
            }
            startService(downloadRequest)
            downloadHelper?.release()
            return
        }
        //获取指定PeriodIndex的轨迹信息
        //MappedTrackInfo 已映射的轨迹信息
        mappedTrackInfo = downloadHelper?.getMappedTrackInfo(0)
        // Both fallbacks go through startDownload, which sends whatever request it can build and
        // reports neither success nor failure to callback.
        if (mappedTrackInfo == null) {
            LogUtils.d(TAG, "No periods found. Downloading entire stream2.")
            startDownload()
            return
        }
        //判断是否有轨迹
        if (!hasAnyTracks(mappedTrackInfo!!)) {
            LogUtils.d(TAG, "No dialog content. Downloading entire stream3.")
            startDownload()
            return
        }
        // prepareSelections can reach fail, including through startService's catch, so success is
        // reported only if nothing failed.
        prepareSelections(helper)
        if (!failed) {
            callback?.onPrepareSuccess()
        }
    }


    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
        LogUtils.e(
            TAG, "Failed to start download", e
        )
        callback?.onPrepareFailed()
        downloadHelper?.release()
    }

    /**
     * 将选择应用为要下载的新轨道选择。
     */
    fun applyTrackSelection() {
        if (downloadHelper == null || mappedTrackInfo == null || trackSelectionHelper == null) {
            fail()
            return
        }
        // Every period first has its selections cleared, then gets one selection for each enabled
        // renderer. The renderer count comes from period 0's mapping. For example, with two
        // periods and renderers 0 to 2 where renderer 1 is disabled, selections are added for
        // (0,0), (0,2), (1,0) and (1,2).
        for (periodIndex in 0 until downloadHelper.periodCount) {
            //清除指定周期的所有轨迹
            downloadHelper.clearTrackSelections(periodIndex)
            for (rendererIndex in 0 until mappedTrackInfo!!.getRendererCount()) {
                if (!trackSelectionHelper!!.isRendererDisabled(rendererIndex)) {
                    downloadHelper.addTrackSelectionForSingleRenderer(
                        periodIndex,
                        rendererIndex,
                        DownloadHelper.getDefaultTrackSelectorParameters(context),
                        trackSelectionHelper!!.getOverrides(rendererIndex)
                    )
                }
            }
        }
        // The request is built after the selections are applied so that it reflects them; empty
        // streamKeys mean nothing was selected, which counts as failure.
        val cacheKey = buildRequest()
        if (cacheKey == null) {
            fail();return
        }
        if (cacheKey.streamKeys.isEmpty()) {
            fail()
            return
        }
        startService(downloadRequest = cacheKey)
    }

    /**
     * Marks the failure, notifies the listener and releases the helper; each call notifies again.
     */
    fun fail() {
        failed = true
        callback?.onPrepareFailed()
        downloadHelper?.release()
    }

    /**
     * 在不进行进一步选择的情况下开始下载整个流。
     *
     * @return 无法生成下载请求时返回 true
     */
    fun downloadWholeStream(): Boolean {
        // Returns true on failure and false once the request is sent; the calls in
        // prepareSelections ignore the result.
        val cacheKey = buildRequest()
        if (cacheKey == null) {
            fail();return true
        }

        if (cacheKey.streamKeys.isEmpty()) {
            fail()
            return true
        }
        startService(downloadRequest = cacheKey)
        downloadHelper?.release()
        return false  //下载整个流
    }

    /**
     * 根据已映射的轨迹信息构建轨道选择并应用。
     */
    fun prepareSelections(helper: DownloadHelper) {
        //如果没有周期
        if (helper.periodCount == 0) {
            LogUtils.d(TAG, "No periods found. Downloading entire stream.")
            downloadWholeStream()
            return
        }
        if (downloadHelper == null) {
            fail()
            return
        }
        // Fetches period 0's mapping again because prepareSelections is public and may run without
        // onPrepared having set it.
        mappedTrackInfo = downloadHelper.getMappedTrackInfo(/* periodIndex= */ 0)
        if (mappedTrackInfo == null) {
            fail()
            return
        }
        //依然没有轨迹
        if (!hasAnyTracks(mappedTrackInfo!!)) {
            LogUtils.d(TAG, "No dialog content. Downloading entire stream.")
            downloadWholeStream()
            return
        }
        // The rendererIndex field is passed as the renderers type, adaptive selections are turned
        // off and several overrides per renderer are allowed.
        trackSelectionHelper = TrackSelectionBuilder.create(
            /* renderersType= */ rendererIndex,
            mappedTrackInfo,
            DownloadHelper.getDefaultTrackSelectorParameters(context),
            /* allowAdaptiveSelections= */ false,
            /* allowMultipleOverrides= */ true
        )
        applyTrackSelection()
    }

    /**
     * 启动下载，然后释放 DownloadHelper。
     */
    fun startDownload() {
        // A null request is skipped without notice, but the helper is released either way.
        val streamKey = buildRequest()
        if (streamKey != null) {
            startService(downloadRequest = streamKey)
        }
        downloadHelper?.release()
    }

    /**
     * Returns whether the renderer has tracks and its type is supported.
     */
    fun hasSelectableTracks(mappedTrackInfo: MappedTrackInfo, groupIndex: Int): Boolean {
        // groupIndex is used as a renderer index. A renderer with no track groups is never
        // selectable; otherwise only its type decides.
        val trackGroup: TrackGroupArray = mappedTrackInfo.getTrackGroups(groupIndex)
        if (trackGroup.length == 0) {
            return false
        }
        //返回指定渲染器的类型
        val trackType: Int = mappedTrackInfo.getRendererType(groupIndex)
        return rendererTypeSupportsMultipleOverrides(trackType)
    }

    /**
     * useSdCard picks the service class, and BaseApplication.isUmengReady decides whether the
     * service starts in the foreground; any exception ends in fail.
     */
    fun startService(downloadRequest: DownloadRequest) {
        try {
            if (useSdCard) {
                DownloadService.sendAddDownload(
                    /* context= */ context,
                    MDownloadServiceSD::class.java,
                    /* downloadRequest= */ downloadRequest,
                    /* foreground= */ BaseApplication.isUmengReady
                )
            } else {
                DownloadService.sendAddDownload(
                    /* context= */ context,
                    MDownloadService::class.java,
                    /* downloadRequest= */ downloadRequest,
                    /* foreground= */ BaseApplication.isUmengReady
                )
            }
        } catch (e: Exception) {
            // Errors are printed and the listener is told that preparation failed.
            e.printStackTrace()
            fail()
        }

    }

    /**
     * 返回是否至少有一个轨迹可供选择。
     */
    fun hasAnyTracks(mappedTrackInfo: MappedTrackInfo): Boolean {
        // Stops at the first renderer with selectable tracks; zero renderers give false.
        for (i in 0 until mappedTrackInfo.getRendererCount()) {
            if (hasSelectableTracks(mappedTrackInfo, i)) {
                return true
            }
        }
        return false
    }

    fun buildRequest(): DownloadRequest? {
        // The bytes of name become the request's custom data; a null downloadHelper yields null,
        // which callers treat as failure or skip.
        return downloadHelper?.getDownloadRequest(StringUtils.toBytes(name))
    }

    /**
     * 是否支持单独选择音频、视频和文本轨道。
     */
    fun rendererTypeSupportsMultipleOverrides(rendererType: Int): Boolean {
        // Any other renderer type, such as metadata, returns false.
        return rendererType == C.TRACK_TYPE_VIDEO || rendererType == C.TRACK_TYPE_AUDIO || rendererType == C.TRACK_TYPE_TEXT
    }

    fun release() {
        downloadHelper?.release()
    }

    companion object {
        const val TAG = "M3u8DownloadHelper"
    }
}
