/*
 * Downloads every segment of a parsed HLS playlist into a per-video folder on a five-thread pool
 * and reports start, progress, success or error to a DownloadListener. start() walks the segments:
 * a file whose length matches the segment's recorded size is counted as done, and any other file
 * gets a ThreadUtils task that fetches it and streams it to disk through writeStream. Each task
 * calls back onSegmentSuccess or onSegmentFail on this object. Those callbacks share
 * completedCount, totalCount, the failed-segment list and taskList, and re-queue failed segments
 * once every other file has settled. The volatile cancelled flag is rechecked at most steps so
 * that cancel() stops new work and writes already in progress.
 */
package app.http

import android.text.TextUtils
import android.util.Log
import app.download.CancellableTask
import app.download.DownloadListener
import app.download.SegmentCallback
import app.exception.DownloadException
import model.M3u8Playlist
import model.M3u8Segment
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.CloseUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream

// HLS分片下载
class HlsTsDownloader(
    private val listener: DownloadListener,
) : SegmentCallback, CancellableTask {

    private val TAG = "Ts下载"

    @Volatile
    private var cancelled = false

    // 解析出来的m3u8对象
    private var m3u8: M3u8Playlist? = null

    // 下载出错的片段列表
    private val segments by lazy { ArrayList<M3u8Segment>() }

    // 所有片段的下载任务列表
    private val taskList: ArrayList<ThreadUtils.Task<File>> by lazy { ArrayList() }

    // 当前已下载完成的个数
    private var completedCount = 0

    // 当前任务的数量
    private var totalCount = 0


    // 记录最后同步时间
    private var lastProgressTime: Long = 0
    // 同步间隔时间（毫秒）
    private var progressIntervalMs = 1000
    // 累计值
    private var bytesSinceReport = 0L
    // 累计总值
    private var totalBytes = 0L

    // 下载过程执行的url
    private lateinit var parentUrl: String

    // 线程池
    private var executor: ExecutorService? = null


    // 取消执行任务
    @Synchronized override fun cancel() {
        // The flag is set before tasks are cancelled so that callbacks fired by those
        // cancellations see it and return early.
        cancelled = true
        taskList
            .filter { !it.isDone && !it.isCanceled }
            .forEach { task -> task.cancel() }
        // With the list cleared, later "is any task still running" checks find nothing pending.
        taskList.clear()
        // shutdownNow interrupts running workers, while downloadSegment checks the flag before it
        // ever reaches execute.
        executor?.shutdownNow()
    }
    // 任务取消回调
    override fun onCancel() {

    }


    // 每个Ts片段下载成功的处理
    // 有些满足条件的可以调用这个
    @Synchronized
    override fun onSegmentSuccess(ts: M3u8Segment, tsFile: File) {
        // completedCount counts finished files, including init-segment files, because totalCount
        // counts them too.
        if (cancelled) return
        // 设置当前已完成的片段的个数
        completedCount++
        // 先检测出错的列表中是否存在
        // 移除掉已经成功的片段
        if (ts.retryCount > 0) {
            // A positive retryCount means this segment came through the retry path, so it is
            // removed from the failed list by URL; a first-time success has nothing to remove.
            ts.retryCount = 0
            segments.indexOfFirst {
                it.url == ts.url
            }.let { index ->
                if (index >= 0) segments.removeAt(index)
            }
        }
        // 记录当前片段的文件名
        ts.fileName = ts.indexName()

        // 如果最后都几乎完成了，然后前面出现问题的片段过多，会在这重试
        if (completedCount < totalCount - segments.size) return
        // Completed plus failed now covers the total. For example, with totalCount 100 and two
        // failed entries, the 98th success passes. The flag is rechecked because cancel() may have
        // run meanwhile.
        if (cancelled) return
        // If another task is still running, its own callback will repeat this evaluation, so only
        // the last one to finish goes on.
        if (taskList.any { !it.isDone && !it.isCanceled }) return
        Log.d(TAG, "所有ts下载完成...检测出错的ts片段...")

        // 当前准备重试下载的片段列表
        val retryList = ArrayList<M3u8Segment>()
        // 循环检测所有的都满足最大重试次数的个数
        for (segment in segments) {
            // Three retries is the cap. A segment at three stays in the failed list but is not
            // queued again.
            if (segment.retryCount < 3) {
                retryList.add(segment)
            }
        }

        // 如果下载完成的时候，列表为0了，所所有片段都满足最大次数
        if (retryList.isEmpty()) {
            // 取出当前下载出错的ts对象的个数
            val size = segments.size
            // 出错过多则报错，否则当成功处理
            if (size >= 10) {
                // Here every failed segment has used its retries. Ten or more such segments fail
                // the whole download, and cancel() stops anything left.
                cancelled = true
                cancel()
                listener.onError(parentUrl, "出错的太多了")
            } else {
                // Fewer than ten permanently failed segments are tolerated: the pool is shut down
                // gently and the download reported as successful.
                executor?.shutdown()
                listener.onSuccess(parentUrl)
            }
            return
        }

        // 取出每一个满足条件的片段进行下载
        for (item in retryList) {
            // The pre-increment makes the first retry log as 1. The count lives on the segment and
            // is reset to 0 on success.
            val i = ++item.retryCount
            Log.e(TAG, "${item.name} => onSuccess => 准备重新开始尝试第${i}次下载...")
            // The retry path reuses the folder of the file just reported and takes the retried
            // segment's own index name.
            downloadSegment(item, File(tsFile.parentFile, item.indexName()))
        }
    }


    // 网络数据接收回调
    @Synchronized override fun onProgress(bytesRead: Int) {
        // Bytes are counted on every call, but the listener is told at most once per
        // progressIntervalMs.
        if (cancelled) return
        // 总接收到的字节
        totalBytes += bytesRead
        // bytesSinceReport holds only the bytes since the last report, so it is zeroed after each
        // one; totalBytes never resets during a run.
        bytesSinceReport += bytesRead

        // 统计下速度与百分比
        // 检查是否该上报
        val currentTime = System.currentTimeMillis()
        // lastProgressTime starts at 0, so the first call always reports.
        if (currentTime - lastProgressTime >= progressIntervalMs) {

            // 更新百分比
            val percent = completedCount * 100f / totalCount
            // The percent is finished files over all files: 25 of 200 gives 12.5.
            if (cancelled) return
            listener.onProgress(parentUrl, bytesSinceReport, percent, totalBytes)
            // The time is taken again after the callback, so a slow listener pushes the next
            // report back.
            lastProgressTime = System.currentTimeMillis()
            bytesSinceReport = 0
        }

    }

    // 单个Ts文件下载错误的处理
    // 这里是对一些满足条件的进行处理
    override fun onSegmentFail(ts: M3u8Segment, tsFile: File, throwable: Throwable?) {
        // A segment is matched by URL. If it is already in the failed list, this is a failed
        // retry, and the same completion check as in onSegmentSuccess decides what happens.
        if (cancelled) return
        // 首先检测这个ts是否在具有重试条件的列表中
        if (segments.any { it.url == ts.url }) { // 如果存在重试列表，按照满足条件规则处理
            Log.e(TAG, "onFail -> 已经在错误列表中...")
            // 如果当前没有全部下载完成，不予处理
            // 个数相加小于所有的
            if (completedCount < totalCount - segments.size) {
                // Other files are still pending. The last one to settle will run this evaluation.
                Log.e(TAG, "onFail -> 没有下载完成，不予处理...")
                return
            }
            // A running retry task will report later, so this failure waits for it.
            if (taskList.any { !it.isDone && !it.isCanceled }) return

            // 下载完成以后处理...
            // 当前准备重试下载的片段列表
            val retryList = ArrayList<M3u8Segment>()
            // 循环检测所有的都满足最大重试次数的个数
            for (segment in segments) {
                if (segment.retryCount < 3) {
                    retryList.add(segment)
                }
            }

            // 如果下载完成的时候，列表为0了，所所有片段都满足最大次数
            if (retryList.isEmpty()) {
                // Every failed segment has reached three retries, so the run ends here either way.
                Log.e(TAG, "onFail -> 所有ts都尝试最大次数...")
                // 如果下载的时候，有个出错的ts对象的个数的
                // 判断当前下载出错的最大ts片段个数
                if (segments.size >= 10) {
                    // With ten or more permanent failures the run is aborted and reported as an
                    // error.
                    cancelled = true
                    Log.e(TAG, "onFail -> 出错的太多了...")
                    cancel()
                    listener.onError(parentUrl, "出错的太多了")
                } else {
                    Log.e(TAG, "onFail -> 忽略出错的，当成功...")
                    // Fewer failures are dropped and the download is reported as successful.
                    executor?.shutdown()
                    listener.onSuccess(parentUrl)
                }
                return
            }

            // 取出每一个满足条件的片段进行下载
            for (item in retryList) {
                // Each segment still under the cap gets its count raised and a new task.
                val i = ++item.retryCount
                Log.e(TAG, "${item.name} => 准备重新开始尝试第${i}次下载...")
                downloadSegment(item, File(tsFile.parentFile, item.indexName()))
            }
        } else {
            // This is the first failure for this URL.
            Log.e(TAG, "onFail -> 不存在，加入错误列表...")
            // 当前列表不存在，则加入错误列表
            // 判断当前下载出错的最大ts片段个数
            if (segments.size >= 10) {
                // Ten distinct segments have already failed, so this eleventh ends the run at once
                // without retries.
                Log.e(TAG, "onFail -> 出错的太多了...")
                // 如果达到最大出错个数，当错误处理
                cancelled = true
                cancel()
                listener.onError(parentUrl, "出错的太多了")
                return
            } else {
                // 把当前下载出错的对象加入列表
                segments.add(ts)
                // Adding this entry may make completed plus failed reach the total. For example,
                // with total 50 and 49 completed, one failure gives 49 ≥ 49. The recursive call
                // then takes the already-listed branch to retry or finish.
                if (completedCount >= totalCount - segments.size) onSegmentFail(ts, tsFile, throwable)
            }
        }
    }

    // 开始进行下载
    private fun downloadSegment(
        ts: M3u8Segment, // 当前ts对象
        tsFile: File, // 当前ts对象的文件
        headers: Map<String, String>? = null,
    ) {
        // cancel() can run on another thread between these steps, so the flag is checked before
        // creating, registering and submitting the task.
        if (cancelled) return

        // 创建任务
        val task = createTask(ts, tsFile, this, headers)

        if (cancelled) return
        // 添加任务
        taskList.add(task)

        if (cancelled) return
        // 提交任务
        executor?.execute(task)
    }

    // 下载ts片段列表
    fun start(
        videoUrl: String,
        playlist: M3u8Playlist,
        headers: Map<String, String>?,
    ) {
        // The flag is reset so that a finished or cancelled run can be started again.
        cancelled = false // 重置状态
        parentUrl = videoUrl

        // 创建存放所有ts的文件夹路径
        val tsFileDirPath: String? = M3u8PathManager.getTsListDir(playlist.videoName)
        // 判断当前路径是否为空
        if (TextUtils.isEmpty(tsFileDirPath)) {
            // 创建失败回调
            listener.onError(videoUrl, "创建tsFileDirPath失败")
            // Without a folder nothing is queued and onStart is never sent.
            return
        }

        // 准备下载
        Log.d("测试下载", "准备下载ts列表...")

        // 保存当前m3u8对象
        m3u8 = playlist
        // 清空异常索引
        segments.clear()
        // 通知下载开始了
        listener.onStart(videoUrl)
        // 创建线程池
        executor?.shutdown()
        // A pool left from an earlier run is shut down before five new workers are created.
        executor = Executors.newFixedThreadPool(5)

        // 当前分片的个数
        totalCount = playlist.segments.size + playlist.segments.count { it.hasInitSegment }
        // 循环下载所有分片
        for (ts: M3u8Segment in playlist.segments) {
            // totalCount above counts each init segment as one more file: 10 segments that each
            // carry one give 20.
            if (cancelled) break
            // A run that has already ended, as success or error, shuts the pool down, and queuing
            // stops here.
            if (executor?.isShutdown == true) break
            // 下载分片
            val i = downloadSegmentFiles(ts, tsFileDirPath!!, headers)
            // seqDownloadDo returns false only after a cancel, so a false here means the run was
            // cancelled.
            if (!i) break
        }
    }

    // 先判断initSegment，然后再下载当前ts列表片段
    // 如果两个都存在，则都返回true，否则只要一个出错，则返回false
    @Synchronized
    private fun downloadSegmentFiles(
        ts: M3u8Segment, // 当前ts片段
        tsFileDirPath: String, // 当前tsFile的总文件夹路径
        headers: Map<String, String>? = null,
    ): Boolean {
        // The init segment is handled first, and a cancelled init step stops the media segment for
        // that entry.
        var initSegRes = true
        // 先判断当前有没有InitSegment
        if (ts.hasInitSegment) {
            Log.e(TAG, "hasInitSegment == true, 下载对应的Seg碎片...")
            // 获取InitSegment名称
            val initSegName = ts.initSegmentName()
            // 拼接完整的InitSegment文件路径
            val initSegFilePath = M3u8PathManager.getTsFilePath(tsFileDirPath, initSegName)
            // 检测文件是否存在，完整
            initSegRes = seqDownloadDo(ts, initSegFilePath, headers)
        }
        // 当前InitSeg有错
        if (!initSegRes) return false
        // 如果已经取消，中断下载
        if (cancelled) return false

        // 分片文件名称
        val indexName = ts.indexName()
        // 拼接完整的ts文件路径
        val tsFilePath = M3u8PathManager.getTsFilePath(tsFileDirPath, indexName)
        // 检测文件是否存在，完整
        return seqDownloadDo(ts, tsFilePath, headers)
    }

    // 处理
    private fun seqDownloadDo(
        ts: M3u8Segment, // 当前ts对象
        tsFilePath: String, // 当前ts本地存放路径
        headers: Map<String, String>? = null,
    ): Boolean {
        // 下载逻辑
        // 判断当前文件是否存在
        if (FileUtils.isFileExists(tsFilePath)) {
            // 当前文件存在了，检测是否完整
            val newFileSize = FileUtils.getLength(tsFilePath) // 本地文件大小
            // ts.fileSize is the byte count writeStream recorded, so a file only counts as
            // complete when the segment object still holds that count.
            if (newFileSize == ts.fileSize) { // 文件完整
                Log.d(TAG, "${ts.indexName()} => 文件已经下载...")
                // 正在尝试的次数置0
                ts.retryCount = 0
                // 记录当前片段的文件名
                ts.fileName = ts.indexName()
                // 如果最后都几乎完成了，然后前面出现问题的片段过多，会在这重试
                if (completedCount >= totalCount - segments.size - 1) {
                    // 当前已经下载完成
                    if (cancelled) return false
                    // Near the end the file goes through onSegmentSuccess so that the completion
                    // evaluation runs. The "-1" is there because that method increments before it
                    // compares. With total 20 and none failed, 19 completed sends it there and
                    // makes 20.
                    onSegmentSuccess(ts, File(tsFilePath))
                } else {
                    // Otherwise the file is counted directly and its size fed to onProgress so
                    // that the byte totals include it.
                    completedCount++
                    onProgress(ts.fileSize.toInt())
                }

            } else { // 文件不完整
                // 根据当前对象与文件名称准备发请求进行开始下载
                downloadSegment(ts, File(tsFilePath), headers)
            }
        } else { // 文件不存在
            // 当前文件不存在了，准备开始下载
            // 先发请求确定当前ts片段是否可以正常请求
            // 根据当前对象与文件名称准备发请求进行开始下载
            downloadSegment(ts, File(tsFilePath), headers)
        }
        // 分片文件下载成功返回true
        return true
    }


    // 最优，文件跟着写，不需要最后再写
    fun writeStream(
        ts: M3u8Segment, // ts片段
        tsFile: File, // 对应ts片段文件
        inputStream: InputStream?, // inputStream对象
        callback: SegmentCallback?, // 用于外部接口回调实现
    ): Boolean {

        // ts分片文件不存在，则创建；已经取消则直接停止
        if (inputStream == null || !FileUtils.createOrExistsFile(tsFile) || cancelled) {
            Log.e("FileIOUtils", "create tsFile failed.")
            // A null stream, a file that cannot be created, or a cancelled run all mean failure
            // before anything is written.
            return false
        }

        // 正常下载返回true，其他抛出异常表示出错
        var os: BufferedOutputStream? = null
        return try {
            // The file is opened in append mode. createTask recreates the file empty before
            // calling, so a download writes from the start.
            os = BufferedOutputStream(FileOutputStream(tsFile, true), 512 * 1024)

            // 回调不为空，先告诉开始有进度了
            callback?.onProgress(0)

            // 缓冲区大小
            val data = ByteArray(512 * 1024)
            var readNum: Int
            // 总接收到的大小
            var totalRead: Long = 0
            // 当前读取了多少
            while ((inputStream.read(data).also { readNum = it }) != -1) {

                // 如果已经开始了下载，结束了直接停止
                if (cancelled) {
                    // The flag is checked before writing, so a chunk read after cancel is dropped.
                    Log.e("测试下载", "中断执行...")
                    break
                }

                // 写流保存文件
                os.write(data, 0, readNum)

                // 添加当前读取了多少
                totalRead += readNum.toLong()

                // 如果已经开始了下载，结束了直接停止
                if (cancelled) {
                    // Checked again after writing, so a cancelled run skips the progress callback.
                    Log.e("测试下载", "中断执行...")
                    break
                }

                // 回调不为空，上报本次读取的进度
                callback?.onProgress(readNum)
            }

            // 更新当前分片数据大小
            if (totalRead > 0 && ts.expectedLength > totalRead) {
                // expectedLength holds the Content-Length. When fewer bytes arrived, it is lowered
                // to what was actually read. A header of -1 is never lowered.
                ts.expectedLength = totalRead
            }
            // 更新当前分片数据大小
            ts.fileSize = totalRead
            // 返回正常结束
            true
        } catch (e: IOException) {
            // An I/O failure returns false, which the calling task turns into an exception and so
            // into onFail.
            e.printStackTrace()
            Log.e("测试下载", "${e.message}")
            false
        } finally {
            // 关闭流
            CloseUtils.closeIO(inputStream, os)
        }
    }

    // 对tsFile处理
    // 兼容重定向
    // 最优，文件跟着写，不需要最后再写
    private fun createTask(
        ts: M3u8Segment, // ts片段
        tsFile: File, // 准备操作的文件对象
        callback: SegmentCallback?, // ts对应接口实现
        headers: Map<String, String>? = null,
    ): ThreadUtils.Task<File> {
        // The task runs on the pool. Its onSuccess, onFail and onCancel hooks call back into this
        // object.
        return object : ThreadUtils.Task<File>() {

            // 当前任务控制的网络请求对象
            var loader: HttpConnectUtils? = null

            // 异步处理文件数据
            override fun doInBackground(): File {
                // 准备开始下载
                Log.d(TAG, "${ts.indexName()} => 准备下载...")

                // 判断当前任务是否被取消
                if (cancelled) return tsFile

                // 网络加载工具
                loader = HttpConnectUtils()


                // The same task type serves both files. The URL is chosen by comparing the target
                // file name with the init-segment name.
                var connection: HttpURLConnection? = null

                // 根据是否有InitSegment选择下载地址
                val downloadUrl: String = if (ts.hasInitSegment && tsFile.name == ts.initSegmentName()) {
                    // 存在使用initSegmentUrl
                    ts.initSegmentUrl
                } else {
                    ts.url
                }

                // 获取当前网络的根据是否有head处理重定向与连接
                // 需要开启子线程，不允许在主线程
                connection = loader?.connectFollowingRedirects(downloadUrl, headers)
                // A null connection is thrown as an exception, so it reaches onFail and the retry
                // logic.
                if (connection == null) {
                    throw NullPointerException("InputStream is null.")
                }

                // 返回当前请求结果码，检测当前请求是否成功
                val code = connection.responseCode

                // 请求成功
                return if (code in 200..299) {

                    // 响应体是否被gzip编码
                    val gzip = loader?.isGzipEncoded(connection)

                    // 网络的输入流
                    var inputStream: InputStream = connection.inputStream
                    // gzip处理
                    if (gzip == true) {
                        // Decompression happens before writeStream, so the file and the byte
                        // counts hold decompressed data.
                        inputStream = GZIPInputStream(inputStream)
                    }

                    // 设置预期的数据长度
                    ts.expectedLength = connection.contentLength.toLong()

                    // 判断当前任务是否被取消
                    if (cancelled) return tsFile

                    // 文件不存在则创建
                    if (!FileUtils.createFileByDeleteOldFile(tsFile)) {
                        // Any old partial file is deleted and a fresh one created before the
                        // append-mode write.
                        throw NullPointerException("文件创建失败！")
                    }

                    // 存储分段文件，失败则抛出异常
                    if (!writeStream(ts, tsFile, inputStream, callback)) {
                        throw NullPointerException("下载文件出错！")
                    }
                    // 返回当前文件对象给成功回调
                    tsFile
                } else {
                    // Any non-2xx status counts as a segment failure.
                    loader?.disconnectAsync()
                    // 当前请求失败
                    throw DownloadException("由从数据绑定中读取数据引起的")
                }
            }

            // 任务被取消时的处理
            override fun onCancel() {
                // 当前任务已经被取消
                loader?.disconnectAsync()
                // 删除对应的文件
                FileUtils.delete(tsFile)
            }

            // 处理自定义任务时，如果出现异常
            override fun onFail(t: Throwable?) {
                // 当前任务出现异常

                // 关闭网络请求对象
                loader?.disconnectAsync()

                // 删除对应的文件
                FileUtils.delete(tsFile)

                // 判断当前任务是否被取消
                if (cancelled) return

                // A failed file is deleted before reporting, so a retry never sees a partial file
                // that looks complete.
                Log.e("TEST", "下载出错...${t?.message}")

                // 自定义错误回调
                callback?.onSegmentFail(ts, tsFile, t)
            }

            // 成功后的处理
            override fun onSuccess(result: File) {

                // 关闭网络请求对象
                loader?.disconnectAsync()

                // 判断当前任务是否被取消
                if (cancelled) return

                // The callback is skipped after a cancel, so a late success cannot change the
                // counters.
                callback?.onSegmentSuccess(ts, tsFile)

            }
        }
    }


}
