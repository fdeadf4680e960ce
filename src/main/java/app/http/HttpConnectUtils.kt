/*
 * Opens HTTP GET connections for a URL string, following redirects itself, and returns the
 * response body stream, wrapped in GZIPInputStream when the server reports gzip Content-Encoding.
 * openInputStream is the usual entry point: it calls connectFollowingRedirects, which builds each
 * request through connectWithHeaders and resolves Location headers with resolveRedirect, then it
 * checks for a 2xx status. The instance keeps the current connection and response stream in
 * mutable fields, so disconnect and disconnectAsync act on whatever openInputStream or openStream
 * last stored. Helpers also build Range header values and derive body lengths from Content-Length
 * and Content-Range.
 */
package app.http

import android.text.TextUtils
import android.util.Log

import com.blankj.utilcode.util.CloseUtils

import androidx.annotation.WorkerThread

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.NoRouteToHostException
import java.net.URL
import java.security.cert.X509Certificate
import java.util.zip.GZIPInputStream

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

import app.http.RedirectException

class HttpConnectUtils {
    companion object {
        private const val TAG = "HttpConnection"

        fun acceptAnyHost(hostname: String, session: SSLSession): Boolean {
            return true
        }
    }

    /**
     * Set by openInputStream and cleared by disconnect; a second openInputStream call on the same
     * instance replaces it.
     */
    private var connection: HttpURLConnection? = null

    /**
     * Holds the body stream last returned by openStream or openInputStream, possibly a
     * GZIPInputStream wrapper; disconnectAsync closes it on the background thread.
     */
    private var responseStream: InputStream? = null

    /**
     * Always true, so connectWithHeaders always sends Accept-Encoding gzip.
     */
    val gzipEnabled: Boolean = true

    val followRedirects: Boolean = true

    /**
     * Always true, so connectFollowingRedirects never takes its single-request branch and
     * resolveRedirect never rejects a switch between http and https.
     */
    val allowCrossProtocol: Boolean = true

    private val trustAllHostnames: HostnameVerifier = HostnameVerifier(::acceptAnyHost)

    /**
     * Builds a Range value for length bytes from start, where a length of -1 means to the end.
     * Returns null for start 0 with length -1 or 0, which covers the whole body. Example: start
     * 100 and length 50 give "bytes=100-149"; start 100 and length -1 give "bytes=100-".
     */
    internal fun rangeHeader(start: Long, length: Long): String? {
        if (start == 0L && (length == -1L || length == 0L)) {
            return null
        }
        val sb = StringBuilder()
        sb.append("bytes=").append(start).append("-")
        if (length != -1L) sb.append(start + length - 1)
        return sb.toString()
    }

    /**
     * The stream is closed on the single background thread while the connection is dropped at once
     * on the caller's thread, so the two steps may finish in either order; the lambda returns true
     * only to give the task a value.
     */
    fun disconnectAsync() {
        AsyncTasks.runAsync {
            CloseUtils.closeIO(responseStream)
            responseStream = null
            true
        }
        disconnect()
    }

    /**
     * Exceptions from disconnect are printed and swallowed, so this cleanup never throws to the
     * caller.
     */
    fun disconnect() {
        try {
            connection?.disconnect()
            connection = null
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }

    /**
     * Reads Content-Encoding before fetching the body, then keeps the possibly gunzipped stream in
     * responseStream so disconnectAsync can close it later.
     */
    fun openStream(connection: HttpURLConnection): InputStream? {
        val gzipped = isGzipEncoded(connection)
        responseStream = connection.inputStream
        if (gzipped) {
            responseStream = GZIPInputStream(responseStream)
        }
        return responseStream
    }

    /**
     * Returns -1 when neither header yields a length. A non-numeric Content-Length gives 0,
     * because toLongOrNull returns null and the elvis falls back to 0.
     */
    fun parseTotalLength(contentLength: String?, contentRange: String?): Long {
        var totalLength: Long

        if (!TextUtils.isEmpty(contentLength)) {
            try {
                totalLength = contentLength?.toLongOrNull() ?: 0
            } catch (e: NumberFormatException) {
                Log.e(TAG, "Unexpected Content-Length [$contentLength]")
                totalLength = -1
            }
        } else {
            totalLength = -1
        }

        // With group 1 as start 100 and group 2 as end 199 the range size is 100; it replaces a
        // missing length, and if Content-Length disagrees the larger of the two is kept.
        if (!TextUtils.isEmpty(contentRange)) {
            val matcher = M3u8Constants.contentRangePattern.matcher(contentRange!!)
            if (matcher.matches()) {
                try {
                    val endPosition = checkNotNull(matcher.group(2)).toLong()
                    val startPosition = checkNotNull(matcher.group(1)).toLong()
                    val actualTotalLength = (endPosition - startPosition) + 1
                    if (totalLength < 0) {
                        totalLength = actualTotalLength
                    } else if (totalLength != actualTotalLength) {
                        Log.w(TAG, "Inconsistent headers [$contentLength] [$contentRange]")
                        totalLength = maxOf(totalLength, actualTotalLength)
                    }
                } catch (e: NumberFormatException) {
                    Log.e(TAG, "Unexpected Content-Range [$contentRange]")
                }
            }
        }
        return totalLength
    }

    /**
     * Returns group 1 of contentRangeTotalPattern as a Long, or -1 when the header is empty, does
     * not match or the group is absent; a non-numeric group throws NumberFormatException from
     * toLong.
     */
    internal fun parseRangeLength(contentRange: String?): Long {
        if (TextUtils.isEmpty(contentRange)) {
            return -1
        }
        val matcher = M3u8Constants.contentRangeTotalPattern.matcher(contentRange!!)
        if (!matcher.matches()) {
            return -1
        }
        val total = matcher.group(1) ?: return -1

        return total.toLong()
    }

    /**
     * Resolves location against the current URL, so a relative value such as "/next" keeps the
     * scheme and host of url. Only http and https results pass; null locations and malformed URLs
     * become RedirectException.
     */
    private fun resolveRedirect(url: URL, location: String?): URL {
        if (location == null) {
            throw RedirectException("Null location redirect")
        }
        try {
            val result = URL(url, location)
            val protocol = result.protocol
            if (("https" != protocol) && ("http" != protocol)) {
                throw RedirectException("Unsupported protocol redirect: $protocol")
            }
            if (!allowCrossProtocol && protocol != url.protocol) {
                throw RedirectException("Disallowed cross-protocol redirect (${url.protocol} to $protocol)")
            }
            return result
        } catch (e: MalformedURLException) {
            throw RedirectException(e)
        }
    }

    /**
     * Compares case-insensitively, and a missing header gives false; the !! throws when connection
     * is null.
     */
    internal fun isGzipEncoded(connection: HttpURLConnection?): Boolean {
        return "gzip".equals(connection!!.getHeaderField("Content-Encoding"), ignoreCase = true)
    }

    /**
     * Follows redirects by hand rather than through HttpURLConnection, so every hop passes through
     * resolveRedirect's protocol checks.
     */
    fun connectFollowingRedirects(
        uri: String,
        requestHeaders: Map<String, String>? = null
    ): HttpURLConnection {
        var url = URL(uri)
        if (!allowCrossProtocol && !followRedirects) {
            return connectWithHeaders(
                url,
                true,
                requestHeaders
            )
        }
        var connection: HttpURLConnection
        var responseCode: Int
        var locationHeader: String?
        var redirectCount = 0
        while (true) {
            // The post-increment lets counts 0 through 20 pass, so at most 21 requests are made
            // and the exception reports 22.
            if (redirectCount++ > 20) {
                throw RedirectException(NoRouteToHostException("Too many redirects: $redirectCount"))
            }
            connection =
                connectWithHeaders(url, false, requestHeaders) // Disable HttpURLConnection's redirects.
            responseCode = connection.responseCode
            locationHeader = connection.getHeaderField("Location")
            // Statuses 300, 301, 302, 303, 307 and 308 count as redirects, and each closes its
            // connection before the next hop. Any other status, errors included, ends the loop
            // with that connection open.
            if (responseCode == HttpURLConnection.HTTP_MULT_CHOICE || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_SEE_OTHER || responseCode == 307 || responseCode == 308) {
                connection.disconnect()
                url = resolveRedirect(url, locationHeader)
            } else {
                break
            }
        }
        return connection
    }

    @WorkerThread
    private fun openHttpConnection(url: URL): HttpURLConnection {
        return url.openConnection() as HttpURLConnection
    }

    inner class TrustAllManager : TrustManager, X509TrustManager {

        override fun checkClientTrusted(certs: Array<out X509Certificate>, authType: String) {

        }

        override fun checkServerTrusted(certs: Array<out X509Certificate>, authType: String) {

        }

        override fun getAcceptedIssuers(): Array<X509Certificate>? {
            return null
        }

        private fun isClientTrusted(chain: Array<X509Certificate>?): Boolean {
            return true
        }

        private fun isServerTrusted(chain: Array<X509Certificate>?): Boolean {
            return true
        }
    }

    private fun connectWithHeaders(
        url: URL,
        followRedirects: Boolean,
        requestHeaders: Map<String, String>?
    ): HttpURLConnection {
        // The timeouts are 10 seconds each for connecting and for reading.
        val connection: HttpURLConnection = openHttpConnection(url)
        connection.connectTimeout = 10000
        connection.readTimeout = 10000

        // Copied into a fresh map, so the caller's map is only read.
        val myRequestHeaders = HashMap<String, String>()

        if (requestHeaders?.isNotEmpty() == true) {
            myRequestHeaders.putAll(requestHeaders)
        }

        for (headerKey in myRequestHeaders.keys) {
            myRequestHeaders[headerKey]?.let { connection.setRequestProperty(headerKey, it) }
        }
        // Set after the caller's headers, so these three replace any caller value of the same
        // name.
        connection.setRequestProperty("Accept-Encoding", if (gzipEnabled) "gzip" else "identity")
        connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8")
        connection.setRequestProperty(
            "User-Agent",
            "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.198 Safari/537.36"
        )
        connection.instanceFollowRedirects = followRedirects
        connection.requestMethod = "GET"
        // The request is sent here, so callers read status and headers from an already opened
        // connection.
        connection.connect()
        return connection
    }

    /**
     * Stores the final connection and body stream in the fields, so disconnect or disconnectAsync
     * can release them. Any status outside 200 to 299 disconnects before throwing, and an
     * IOException from connecting or reading also disconnects before being rethrown as
     * RedirectException.
     */
    @Throws(IOException::class)
    fun openInputStream(
        uri: String,
        requestHeaders: Map<String, String>? = null
    ): InputStream? {
        try {
            connection = connectFollowingRedirects(uri, requestHeaders)
            val responseCode = connection?.responseCode ?: 0
            if (responseCode < 200 || responseCode > 299) {
                disconnect()
                throw RedirectException("由从数据绑定中读取数据引起的")
            }
            // GZIPInputStream reads the gzip header in its constructor, so a bad header fails here
            // rather than at the first read.
            val gzipped = isGzipEncoded(connection)
            responseStream = connection?.getInputStream()
            if (gzipped) {
                try {
                    responseStream = GZIPInputStream(responseStream)
                } catch (e: IOException) {
                    disconnect()
                    throw RedirectException(e)
                }
            }
            return responseStream
        } catch (e: IOException) {
            disconnect()
            throw RedirectException(e)
        }
    }

    /**
     * Reads in 4096-byte chunks until read returns -1 and returns everything as one array; the
     * stream is not closed here, so its owner must close it.
     */
    @Throws(IOException::class)
    fun readAllBytes(inputStream: InputStream): ByteArray {
        val buffer = ByteArray(4096)
        val outputStream = ByteArrayOutputStream()
        var bytesRead: Int
        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
            outputStream.write(buffer, 0, bytesRead)
        }
        return outputStream.toByteArray()
    }

    private fun installTrustAllSsl() {
        try {
            val trustAllCerts: Array<TrustManager> = arrayOf(TrustAllManager())
            val sc: SSLContext = SSLContext.getInstance("SSL")
            sc.init(null, trustAllCerts, null)
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.socketFactory)
            HttpsURLConnection.setDefaultHostnameVerifier(trustAllHostnames)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
