package network

/**
 * @Description 通用响应回调
 */
interface ResultCallback<T> {
    /**
     * 成功
     */
    fun onSuccess(t: T)

    /**
     * 失败
     */
    fun onFailed(msg: String)
}
