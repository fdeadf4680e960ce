package app.cache

import android.view.View

/**
 * 提供View的接口
 */
interface ViewProvider {
    /**
     * 获取控件的视图
     */
    fun getView(): View?
}
