/*
 * Downloads or reloads an HLS playlist on an IO thread, parses it into an M3u8Playlist and reports
 * the result through a ParseCallback. parse stores the callback, cancels any running work and
 * starts a ParseTask. The task reads a cached copy through parseLocalFile when one exists.
 * Otherwise it fetches the URL, parses it with parseLines and writes two copies: one keeping
 * remote URIs plus a trailing finalUrl line, and one pointing at local ts and key paths. onSuccess
 * starts a new parse when the cache was unusable or when a master list was found. httpHelper and
 * parseTask are shared between the running task and cancel.
 */
package app.http

import android.util.Log
import com.blankj.utilcode.util.CloseUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import exception.M3u8ParseException
import callback.ParseCallback
import model.M3u8Playlist
import model.M3u8Segment
import model.StreamInfo
import app.http.ProgressFormatter.HeaderCodec
import java.io.BufferedWriter
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.InputStream
import java.util.regex.Pattern

class M3u8Parser{

    /**
     * Set by parse and read by the task's result handlers and the timeout handler; while null
     * those reports are skipped.
     */
    private var callback:ParseCallback?=null

    /**
     * Replaced by each startParse; cancel stops whichever task it holds.
     */
    private var parseTask:ThreadUtils.Task<M3u8Playlist>?=null

    /**
     * Helper for the playlist request only, assigned inside doInBackground so cancel and
     * disconnect can abort a request that is still open.
     */
    private var httpHelper:HttpConnectUtils?=null

    /**
     * Status set by parseLocalFile for an empty, malformed or unreadable cache; onSuccess answers
     * it by starting a fresh parse, and most of those paths delete the file first so the new task
     * downloads.
     */
    private val failedStatus=-999

    /**
     * Status for a master playlist that lists variant streams instead of segments; onSuccess then
     * parses one of the variants.
     */
    private val nestedStatus = -998


    /**
     * The connection is closed before the task is cancelled; the task's onCancel then calls
     * disconnect again, which does nothing because httpHelper is already null.
     */
    fun cancel(){
        disconnect()
        ThreadUtils.cancel(parseTask)
    }

    /**
     * Clearing the field makes repeated calls harmless and stops a later cancel from touching a
     * connection that is already closed.
     */
    private fun disconnect(){
        httpHelper?.run {
            disconnectAsync()
            httpHelper=null
        }
    }

    /**
     * Writes the proxy copy of the playlist, in which every map, key and segment URI is replaced
     * by a local path under the video's ts-list or keys directory. It uses the same tag order as
     * saveM3u8WithKeys but ends without a finalUrl line. Errors are printed and swallowed, and the
     * writer is closed in finally either way.
     */
    @Synchronized
    fun saveLocalM3u8(m3u8:M3u8Playlist) {
        var writer:BufferedWriter?=null
        try {
            val m3u8Path = M3u8PathManager.getProxyM3u8Path(m3u8.videoName)
            writer = BufferedWriter(FileWriter(m3u8Path, false))
            writer.write("#EXTM3U\n")
            writer.write("#EXT-X-VERSION:${m3u8.version}\n")
            writer.write("#EXT-X-MEDIA-SEQUENCE:${m3u8.mediaSequence}\n")
            writer.write("#EXT-X-TARGETDURATION:${m3u8.targetDuration}\n")
            val tsListDir = M3u8PathManager.getTsListDir(m3u8.videoName)
            for (item in m3u8.segments){
                // The map path is computed for every segment but written only when the segment
                // carries a map.
                val mapName = item.initSegmentName()
                val mapPath=M3u8PathManager.getTsFilePath(tsListDir,mapName)
                if (item.hasMap){
                    val mapByteRange=item.mapByteRange
                    // Example: mapByteRange "720@0" gives URI="<local map
                    // path>",BYTERANGE="720@0"; without a range only the URI attribute is written.
                    val attributes = if (mapByteRange == null) "URI=\"$mapPath\"" else "URI=\"$mapPath\",BYTERANGE=\"${mapByteRange}\""
                    val mapUrl="#EXT-X-MAP:${attributes}"
                    writer.write(mapUrl + "\n")
                }

                if (item.hasKey){
                    val keyMethod=item.keyMethod
                    // A null or empty method drops the whole KEY line. The IV is appended only
                    // when a key URI exists.
                    if (!keyMethod.isNullOrEmpty()){
                        var attributes = "METHOD=$keyMethod"
                        if (!item.keyUri.isNullOrEmpty()){
                            val keyDir = M3u8PathManager.getKeysDir(m3u8.videoName)
                            // Matches the file saveM3u8WithKeys downloads into the keys directory,
                            // so this URI points at the stored key.
                            val keyPath = keyDir+File.separator+item.keyFileName
                            attributes += ",URI=\"${keyPath}\""
                            item.keyIv?.let {
                                attributes += ",IV=$it"
                            }
                        }
                        writer.write("#EXT-X-KEY:$attributes\n")
                    }
                }
                if (item.discontinuity){
                    writer.write("#EXT-X-DISCONTINUITY\n")
                }
                // The trailing comma leaves the EXTINF title empty.
                writer.write("#EXTINF:${item.duration},\n")
                val name=item.indexName()
                // The local file path built from indexName takes the place of the remote segment
                // URL.
                writer.write(M3u8PathManager.getTsFilePath(tsListDir,name))
                writer.newLine()
            }
            // ENDLIST is written whatever playlist.endList holds.
            writer.write("#EXT-X-ENDLIST")
            writer.flush()
            Log.e("M3U8ParseUtils","代理解析文件下载完成...")
        } catch (e: Exception) {
            e.printStackTrace()
        }finally {
            CloseUtils.closeIO(writer)
        }
    }

    /**
     * 保存本地的m3u8文件，同时去下对应的keys文件
     */

    fun saveM3u8WithKeys(m3u8: M3u8Playlist,
                         headers:Map<String,String>?,
                         filePath:String?,fileContent:String?){

        // Without a path nothing is written or deleted.
        if(filePath.isNullOrEmpty()){
            return
        }

        // Empty content removes any stale cache. Otherwise fileContent is only tested here: the
        // text written below is rebuilt from the parsed playlist.
        if(fileContent.isNullOrEmpty()){
            FileUtils.delete(filePath)
            return
        }

        // The old file is replaced; if it cannot be recreated the method returns without fetching
        // keys.
        if(!FileUtils.createFileByDeleteOldFile(filePath)){
            return
        }

        // The writer is not wrapped in try, so an exception from the key download below reaches
        // the caller; in doInBackground that ends in onFail and saveLocalM3u8 is not called.
        val writer= BufferedWriter(FileWriter(filePath, false))
        writer.write("#EXTM3U\n")
        writer.write("#EXT-X-VERSION:${m3u8.version}\n")
        writer.write("#EXT-X-MEDIA-SEQUENCE:${m3u8.mediaSequence}\n")
        writer.write("#EXT-X-TARGETDURATION:${m3u8.targetDuration}\n")

        for (item in m3u8.segments){
            if (item.hasMap){
                val mapByteRange=item.mapByteRange
                // Unlike the proxy copy, this keeps the resolved remote map URI.
                val attributes = if (mapByteRange == null) "URI=\"${item.mapUri}\"" else "URI=\"${item.mapUri}\",BYTERANGE=\"${mapByteRange}\""
                val mapUrl="#EXT-X-MAP:${attributes}"
                writer.write(mapUrl + "\n")
            }

            if (item.hasKey){
                val keyMethod = item.keyMethod
                // Unlike saveLocalM3u8, an empty method string still produces a KEY line here.
                if (keyMethod!=null){
                    var attributes = "METHOD=$keyMethod"

                    val keyUri = item.keyUri
                    if (keyUri!=null){
                        attributes += ",URI=\"${keyUri}\""

                        // The key is fetched on the calling thread with a fresh helper rather than
                        // httpHelper, so cancel does not abort this request.
                        val connection = HttpConnectUtils()
                        val keyInputStream:DataInputStream= DataInputStream(connection.connectFollowingRedirects(keyUri,headers).inputStream)
                        val videoName = m3u8.videoName
                        val keyPathDir = M3u8PathManager.getKeysDir(videoName)
                        val keyFile = File(keyPathDir,item.keyFileName)
                        FileUtils.createOrExistsFile(keyFile)
                        val outputStream:DataOutputStream= DataOutputStream(FileOutputStream(keyFile))
                        var size=0
                        val readBuffer=ByteArray(4096)
                        // Copies 4096-byte chunks until read returns a count that is not positive.
                        while (keyInputStream.read(readBuffer).also{size=it}>0){
                            outputStream.write(readBuffer,0,size)
                        }
                        keyInputStream.close()
                        outputStream.close()
                        item.keyIv?.let {
                            attributes += ",IV=$it"
                        }
                    }

                    writer.write("#EXT-X-KEY:$attributes\n")
                }
            }
            if (item.discontinuity){
                writer.write("#EXT-X-DISCONTINUITY\n")
            }
            writer.write("#EXTINF:${item.duration},\n")
            // item.url is the absolute URL that parseLines resolved against finalUrl.
            writer.write(item.url)
            writer.newLine()
        }
        writer.write("#EXT-X-ENDLIST")
        writer.newLine()
        writer.write("finalUrl=${m3u8.finalUrl}")
        writer.flush()
        writer.close()

    }

    /**
     * If the task has not finished within 30000 ms, the handler cancels this parser and reports a
     * new playlist for the same URL with a timeout error. startParse does not cancel an earlier
     * task itself: parse does that first, and onSuccess calls it only after its own task has
     * finished.
     */
    private fun startParse(url:String,fileName:String,headers:Map<String,String>?=null){

        parseTask=ParseTask(url,fileName,this,headers).apply {
            setTimeout(30000){
                val parseItem=M3u8Playlist(url)
                parseItem.setError("解析url超时！")
                this@M3u8Parser.cancel()
                callback?.onError(parseItem)
            }
        }
        ThreadUtils.executeByIo(parseTask)
    }

    /**
     * The callback is stored before cancel so that it is already in place when the new task
     * reports. cancel clears the previous connection and task before startParse replaces
     * parseTask.
     */
    fun parse(url:String,fileName:String,headers:Map<String,String>?=null,callback:ParseCallback){
        this.callback=callback
        cancel()
        startParse(url, fileName, headers)
    }

    /**
     * Parses the lines in a single pass. Tag lines set pending values (duration, key, map,
     * discontinuity), and each URI line turns those values into a segment and clears them. Once
     * any stream entry exists, URI lines fill in the last stream's url instead. The same playlist
     * object is returned, and a thrown exception is stored with setError rather than rethrown.
     */
    private fun parseLines(playlist: M3u8Playlist, lines: List<String>?): M3u8Playlist {
        try {
            // Null or empty input records an error and leaves isM3u8 unchanged.
            if (lines.isNullOrEmpty()){
                playlist.setError("InputStream is null.")
                return playlist
            }
            playlist.isM3u8 = true
            val streams = ArrayList<StreamInfo>()

            var version = 0
            var mediaSequence = 0
            var duration = 0f
            var targetDuration = 0f

            var hasMap=false
            var mapUri:String?=null
            var mapByteRange:String?=null

            var hasKey = false
            var keyMethod:String?=null
            var keyIv:String?=null
            var keyUri:String?=null
            var isIFrame = false
            var discontinuity = false
            var endList = false
            // Counts the segments added. The final mediaSequence is computed from it.
            var index=0

            fun parseAttributeValue(pattern: Pattern, line: String) = HeaderCodec.findValue(line,pattern)

            fun parseAttributeString(pattern: Pattern, line: String) = HeaderCodec.findGroup(line, pattern)

            for (line in lines) {
                if (line.isEmpty()) continue
                if (line.startsWith("#EXT")) {
                    when {
                        line.startsWith("#EXTINF") -> {
                            val value = parseAttributeString(M3u8Constants.extInfPattern, line)
                            // A missing or non-numeric EXTINF value gives the next segment a
                            // duration of 0.
                            duration = value?.toFloatOrNull() ?: 0f
                        }

                        line.startsWith("#EXT-X-I-FRAME-STREAM-INF") -> {
                            isIFrame = true
                        }

                        line.startsWith("#EXT-X-VERSION") -> {
                            val result = parseAttributeString(M3u8Constants.versionPattern, line)
                            version = result?.toIntOrNull() ?: 0
                        }

                        line.startsWith("#EXT-X-MEDIA-SEQUENCE") -> {
                            val value=parseAttributeString(M3u8Constants.mediaSequencePattern,line)
                            if (!value.isNullOrEmpty()){
                                // An empty match keeps the previous value, while non-numeric text
                                // resets it to 0.
                                mediaSequence=value.toIntOrNull() ?: 0
                            }
                        }

                        line.startsWith("#EXT-X-TARGETDURATION") -> {
                            val value=parseAttributeString(M3u8Constants.targetDurationPattern,line)
                            if (!value.isNullOrEmpty()){
                                targetDuration= value.toFloatOrNull() ?: 0f
                            }
                        }

                        // Branch order matters here. Once an I-FRAME-STREAM-INF line sets
                        // isIFrame, it stays true until the next STREAM-INF line. Any later #EXT line
                        // that reaches this branch is then added as a stream, including
                        // DISCONTINUITY, ENDLIST, KEY and MAP lines.
                        line.startsWith("#EXT-X-STREAM-INF") ||
                                isIFrame-> {
                            // Only a STREAM-INF line clears the I-frame mode.
                            if (line.startsWith("#EXT-X-STREAM-INF")) isIFrame = false
                            val stream = StreamInfo()
                            // EXT-X-STREAM-INF:PROGRAM-ID=1, BANDWIDTH=1469910, RESOLUTION=384x216, FRAME-RATE=24, CODECS="avc1.46384, mp4a.40.34"
                            if (line.contains("BANDWIDTH=")) {
                                // Example with the line above: the comma split cuts CODECS into
                                // CODECS="avc1.46384" and " mp4a.40.34\"". The second piece
                                // contains no '=', so it is skipped, and codecs keeps the leading
                                // quote.
                                val items = line.replace(
                                    "#EXT-X-STREAM-INF:",
                                    ""
                                ).split(",").dropLastWhile {
                                    it.isEmpty()
                                }
                                for (tag in items) {
                                    // Only the first two pieces are used, so the value is the text
                                    // between the first and second '='.
                                    val st = tag.split("=").dropLastWhile {
                                        it.isEmpty()
                                    }
                                    if (st.size > 1) {
                                        val first = st[0].trim()
                                        val second = st[1]
                                        when {
                                            first.equals("BANDWIDTH", true) -> {
                                                // A non-numeric BANDWIDTH throws; the outer catch
                                                // turns that into a playlist error.
                                                stream.bandwidth = second.toInt()
                                            }

                                            first.equals("AVERAGE-BANDWIDTH", true) -> {
                                                stream.averageBandwidth = second.toInt()
                                            }

                                            first.equals("CODECS", true) -> {
                                                stream.codecs = second
                                            }

                                            first.equals("RESOLUTION", true) -> {
                                                // Example: "1280x720" gives 1280 by 720. A
                                                // non-positive or non-numeric side sets both to -1,
                                                // and a value without 'x' throws.
                                                val rs = second.split("x")
                                                stream.width = rs[0].toIntOrNull() ?: -1
                                                stream.height = rs[1].toIntOrNull() ?: -1
                                                if (stream.width <= 0 || stream.height <= 0) {
                                                    stream.width = -1
                                                    stream.height = -1
                                                }
                                            }

                                            first.equals("FRAME-RATE", true) -> {
                                                stream.frameRate = second.toFloat()
                                            }

                                            first.equals("VIDEO", true) -> {
                                                stream.video = second
                                            }

                                            first.equals("AUDIO", true) -> {
                                                stream.audio = second
                                            }

                                            // URI is taken only in I-frame mode, and its quotes
                                            // are kept.
                                            isIFrame && first.equals("URI", true) -> {
                                                stream.url = second
                                            }
                                        }
                                    }
                                }
                            }
                            streams.add(stream)
                        }

                        line.startsWith("#EXT-X-DISCONTINUITY") -> {
                            discontinuity = true
                        }

                        line.startsWith("#EXT-X-ENDLIST") -> {
                            endList = true
                        }

                        line.startsWith("#EXT-X-KEY")->{
                            /**
                             * 示例：#EXT-X-KEY:METHOD=AES-128,URI="...",IV=0x010203
                             */
                            keyMethod = parseAttributeValue(M3u8Constants.methodPattern,line)
                            val keyFormat=parseAttributeValue(M3u8Constants.keyFormatPattern,line)
                            // For METHOD=NONE neither IV nor URI is read, but hasKey is still set,
                            // so the next segment gets a key with method NONE.
                            if("NONE"!=keyMethod){
                                keyIv=parseAttributeValue(M3u8Constants.ivPattern,line)
                                // The URI is resolved only for AES-128 with KEYFORMAT identity or
                                // no KEYFORMAT. Other methods keep a method and IV but no URI, so
                                // both writers emit METHOD (and no IV) only.
                                if((keyFormat=="identity"||keyFormat==null)&& "AES-128"==keyMethod){
                                    val st=parseAttributeString(M3u8Constants.uriPattern,line)
                                    //如果encryptUrl是相对地址的话，这里转成绝对地址
                                    st?.run {
                                        keyUri=HeaderCodec.resolveUrl(playlist.finalUrl,st)
                                    }
                                }
                            }
                            hasKey=true
                        }

                        line.startsWith("#EXT-X-MAP")->{
                            // A MAP line without a URI is ignored and leaves hasMap false.
                            val nameValue=parseAttributeString(M3u8Constants.uriPattern,line)
                            if(null!=nameValue){
                                //map xxx.map 如果处理相对路径
                                mapUri=HeaderCodec.resolveUrl(playlist.finalUrl,nameValue)
                                mapByteRange=parseAttributeValue(M3u8Constants.byteRangePattern,line)
                                hasMap=true
                            }
                        }
                    }
                } else {
                    // Segments are built only while no stream entry has been seen.
                    if (streams.isEmpty()){
                        val segment = M3u8Segment()
                        segment.baseUrl=playlist.finalUrl
                        segment.setSegment(
                            HeaderCodec.resolveUrl(playlist.finalUrl,line),
                            duration,index,mediaSequence,discontinuity)
                        // Both counters advance once per segment.
                        mediaSequence++
                        index++

                        if (hasKey){
                            segment.setKey(keyMethod,keyUri,keyIv)
                        }

                        if (hasMap){
                            segment.setMap(mapUri,mapByteRange)
                        }

                        // The reset below ties each pending tag to exactly one segment: a KEY or
                        // MAP line is attached only to the segment that follows it.
                        duration=0F
                        discontinuity = false

                        hasKey = false
                        keyMethod=null
                        keyIv=null
                        keyUri=null

                        hasMap=false
                        mapUri=null
                        mapByteRange=null

                        playlist.addSegment(segment)
                    }else{
                        // In I-frame mode the url comes from the URI attribute, so the plain URI
                        // line is not used.
                        val item = streams[streams.size - 1]
                        if (!isIFrame) {
                            item.url = HeaderCodec.resolveUrl(playlist.finalUrl,line)
                        }
                    }

                }
            }
            playlist.streams=streams
            playlist.targetDuration=targetDuration
            playlist.version=version
            // This subtraction restores the starting number. Example: MEDIA-SEQUENCE:100 followed
            // by three segments leaves the counter at 103 and index at 3, so 100 is stored.
            playlist.mediaSequence=mediaSequence-index
            playlist.endList=endList

            return playlist
        } catch (e: Exception) {
            e.printStackTrace()
            playlist.setError(e.message)
        }
        return playlist
    }

    /**
     * 解析本地文件
     */
    fun parseLocalFile(m3u8:M3u8Playlist,filePath:String):M3u8Playlist{
        // Reads the file written by saveM3u8WithKeys. Every failure sets failedStatus so onSuccess
        // can start a fresh parse.
        return try {
            val fileContent=FileIOUtils.readFile2String(filePath)
            if (fileContent.isNullOrEmpty()){
                FileUtils.delete(filePath)
                m3u8.status=failedStatus
                return m3u8
            }

            // The file has no newline after the finalUrl line, so that line is the last element of
            // the list.
            val lines=ArrayList(fileContent.lines())
            val lastLine=lines.removeLast()
            if (!lastLine.startsWith("final")){
                FileUtils.delete(filePath)
                m3u8.status=failedStatus
                return m3u8
            }
            val finalUrl=lastLine.split("=")
            if(finalUrl.size<2){
                FileUtils.delete(filePath)
                m3u8.status=failedStatus
                return m3u8
            }
            // Set before parseLines, which resolves every segment, key and map URI against it.
            m3u8.finalUrl=finalUrl[1]
            // parsed is set before parseLines runs, so it stays true even if parseLines records an
            // error.
            m3u8.parsed=true
            return parseLines(m3u8,lines)
        }catch (e:Exception){
            e.printStackTrace()
            m3u8.status=failedStatus
            return m3u8
        }
    }

    /**
     * Holds the parser so it can reach httpHelper, the status markers, the save methods and the
     * callback. Every outcome is routed through onSuccess, onFail or onCancel.
     */
    private class ParseTask(private val url:String,private val fileName:String,
                            private val parser: M3u8Parser,private val headers:Map<String,String>?): ThreadUtils.Task<M3u8Playlist>(){

        override fun doInBackground(): M3u8Playlist {
            val playlist = M3u8Playlist(url)
            playlist.videoName=fileName
            val filePath=M3u8PathManager.getLocalM3u8Path(fileName)

            // Any non-empty cached file is used without a network request.
            if(!filePath.isNullOrEmpty() && FileUtils.isFileExists(filePath) &&
                FileUtils.getLength(filePath)>0
            ){
                Log.d("M3U8ParseUtils","M3U存在缓存，直接使用缓存！")
                return parser.parseLocalFile(playlist,filePath)
            }
            Log.d("M3U8ParseUtils","M3U没有缓存，使用网络！")
            // A blank URL or an unsupported scheme throws, and onFail reports it.
            if (url.trim().isEmpty()) {
                throw M3u8ParseException("Url is null or empty!")
            }
            if (!HeaderCodec.hasValidScheme(url)) {
                throw M3u8ParseException("Cannot parse the request resource's schema!")
            }

            // Stored on the parser so cancel and the timeout handler can close this connection.
            parser.httpHelper=HttpConnectUtils()
            val connection = parser.httpHelper?.connectFollowingRedirects(url,headers)
            var inputStream:InputStream?=null
            if (null!=connection){
                val code = connection.responseCode
                // Any status outside 200 to 299 aborts the parse.
                if (code < 200 || code > 299) {
                    throw M3u8ParseException("由从数据绑定中读取数据引起的")
                }
                inputStream = parser.httpHelper?.openStream(connection)
                if (null==inputStream){
                    throw M3u8ParseException("InputStream is null.")
                }
                // The URL after redirects becomes the base for relative URIs and is written into
                // the cache.
                playlist.finalUrl = connection.url.toString()
                if (playlist.finalUrl.isNullOrEmpty()){
                    throw M3u8ParseException("finalUrl is null or empty!")
                }

                val contentType=connection.contentType
                // The response is treated as a playlist if the final URL contains "m3u8" in any
                // case or if HeaderCodec accepts the content type; anything else is handled as one
                // plain file.
                if(playlist.finalUrl.contains("m3u8", true)
                    ||HeaderCodec.isPlaylistContentType(contentType)){
                    val value=ConvertUtils.inputStream2String(inputStream, "UTF-8")

                    if(value.isNullOrEmpty()){
                        throw M3u8ParseException("InputStream is null.")
                    }

                    //是标准的m3u8文件,解析
                    val result=parser.parseLines(playlist,value.lines())
                    // A master playlist returns without saving anything; onSuccess then picks a
                    // variant.
                    if (!result.streams.isNullOrEmpty()){
                        result.status=parser.nestedStatus
                        return result
                    }
                    //将获取到的远程M3u8文件保存到本地
                    parser.saveM3u8WithKeys(result, headers,filePath,value)
                    parser.saveLocalM3u8(result)
                    result.parsed=true
                    return result
                }

                //不是标准的m3u8文件
                playlist.isM3u8=false
                // Non-playlist responses become one segment with the final URL and the reported
                // content length, which HttpURLConnection gives as -1 when it is unknown.
                val m3u8Item= M3u8Segment().apply {
                    url=playlist.finalUrl
                    contentLength=connection.contentLength.toLong()
                }
                playlist.segments.add(m3u8Item)
                playlist.parsed=true
                return playlist
            }
            // Reached only when no connection was returned.
            throw M3u8ParseException("由从数据绑定中读取数据引起的")
        }

        override fun onSuccess(m3u8: M3u8Playlist) {
            if (m3u8.status==parser.failedStatus){
                //本地文件丢失，或者本地文件为空，重新走代理下载解析
                parser.startParse(url, fileName, headers)
                return
            }

            if (m3u8.status==parser.nestedStatus){
                val streams=m3u8.streams
                if (!streams.isNullOrEmpty()){
                    Log.e("MyM3U8","有二级请求列表")
                    // Sorting uses StreamInfo's own ordering, and the last entry is parsed. The
                    // fileName is reused, so the variant is cached under the same name.
                    streams.sort()
                    val mStream = streams[streams.size-1]
                    parser.startParse(mStream.url,fileName,headers)
                    return
                }
            }

            // A playlist that produced no segments is reported as an error. Plain-file results
            // always carry one segment, so they pass this check.
            if (m3u8.isM3u8 && m3u8.segments.isEmpty()){
                m3u8.setError("ts is empty!")
                parser.callback?.onError(m3u8)
                return
            }
            parser.callback?.onSuccess(m3u8)
        }

        /**
         * Reports a new playlist for the original URL carrying the exception message.
         */
        override fun onFail(e: Throwable?) {
            parser.disconnect();
            e?.printStackTrace()
            val playlist = M3u8Playlist(url)
            playlist.setError(e?.message)
            parser.callback?.onError(playlist);
        }

        /**
         * Only closes the connection; the callback hears nothing. After a timeout, the timeout
         * handler reports the error instead.
         */
        override fun onCancel() {
            parser.disconnect()
        }
    }
}
