package app.exception

import java.io.IOException

/**
 * A segment request that did not succeed; the segment task's failure path handles it.
 */
class DownloadException(message: String) : IOException(message)
