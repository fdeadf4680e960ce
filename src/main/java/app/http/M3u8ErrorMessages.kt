/*
 * Holds the fixed error texts used for parsing, file, timeout and download failures, as
 * compile-time constants.
 */
package app.http

object M3u8ErrorMessages {
    // ==================== 解析 ====================
    const val ERR_URL_EMPTY = "Url is null or empty!"
    const val ERR_FINAL_URL_EMPTY = "finalUrl is null or empty!"
    const val ERR_SCHEME_PARSE = "Cannot parse the request resource's schema!"
    const val ERR_INVALID_M3U8_HEADER = "Input does not start with the #EXTM3U header."
    const val ERR_INPUT_STREAM_NULL = "InputStream is null."
    /**
     * FileDownloadTask.onCancel passes this text to its complete callback.
     */
    const val ERR_USER_CANCELLED = "User cancel request."

    // ==================== 文件和存储 ====================
    const val ERR_DATA_BINDING_READ = "由从数据绑定中读取数据引起的"
    const val ERR_FILE_CREATE = "文件创建失败！"

    const val ERR_PARSE_URL_TIMEOUT = "解析url超时！"
    const val ERR_DOWNLOAD_TIMEOUT = "下载文件超时！"

    const val ERR_DOWNLOAD_FAILED = "下载文件出错！"
}
