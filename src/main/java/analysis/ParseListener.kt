/*
 * Callback through which parsers report a resolved URL or failure.
 */
package analysis

interface ParseListener {
    fun onSuccess(sourceName: String?, parsedUrl: String?, headers: Map<String, String>? = null)
    fun onFailure(sourceName: String?)
}
