/*
 * Three methods, so it cannot be a lambda; one implementing object receives begin, progress and
 * end.
 */
package callback

/**
 * Player callback: loading began, progressed (percent, network speed) and ended.
 */
interface LoadingListener {
    fun onLoadingBegin()
    fun onLoadingProgress(percent: Int, netSpeed: Float)
    fun onLoadingEnd()
}
