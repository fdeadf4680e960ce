/*
 * Loads browsing history and favorites from the Room database and passes them to caller-supplied
 * callbacks, using the view model's coroutine scope. Each loader first stops if a proxy or VPN is
 * detected. It then reads the table on Dispatchers.Default and reports an empty result through the
 * fail callback, just as it reports a failure.
 */
package app.video.detail

import androidx.lifecycle.viewModelScope
import app.util.NetworkSecurity
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.FavoriteEntity
import com.solbelio.note.db.entity.HistoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// 使用Room数据库的ViewModel
class HistoryViewModel : BaseViewModel() {

    // 使用Room获取历史记录
    fun getHistory(success: (List<HistoryEntity>) -> Unit, fail: (String) -> Unit) {
        viewModelScope.launch {
            try {
                // 检查网络安全
                if (NetworkSecurity.isProxyOrVpn()) {
                    // The fail callback runs and the coroutine ends before the database is
                    // touched.
                    fail.invoke("为了网络安全，请关闭代理或VPN再使用！")
                    return@launch
                }

                // 使用数据库管理类获取历史记录
                val historyList =
                    withContext(Dispatchers.Default) {
                        // The query runs off the main thread; its result returns to
                        // viewModelScope's main dispatcher, so both callbacks run on the main
                        // thread.
                        NoteRoomUtils.instance.searchHistoryDao().getAllHistory()
                    }
                // If the view model was cleared during the query, neither callback fires.
                if (!isActive) return@launch

                // A null or empty list goes to fail, so success never receives an empty list.
                if (historyList.isNullOrEmpty()) {
                    fail("您还没有浏览过视频！")
                } else {
                    success(historyList)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A cancellation also lands in this catch; isActive is then false, so nothing is
                // reported.
                if (!isActive) return@launch
                // Any other exception is reported with the same message as having no history.
                fail("您还没有浏览过视频！")
            }
        }
    }

    // 使用Room获取收藏列表
    fun getFavorite(success: (List<FavoriteEntity>) -> Unit, fail: (String) -> Unit) {
        viewModelScope.launch {
            try {
                // 检查网络安全
                if (NetworkSecurity.isProxyOrVpn()) {
                    fail.invoke("为了网络安全，请关闭代理或VPN再使用！")
                    return@launch
                }

                // 使用数据库管理类获取收藏列表
                val favoriteList =
                    withContext(Dispatchers.Default) {
                        NoteRoomUtils.instance.appConfigDao().getAllFavorites()
                    }
                if (!isActive) return@launch

                // Favorites follow the same rule: empty or null counts as failure.
                if (favoriteList.isNullOrEmpty()) {
                    fail("您还没有收藏过视频！")
                } else {
                    success(favoriteList)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (!isActive) return@launch
                fail("您还没有收藏过视频！")
            }
        }
    }

}
