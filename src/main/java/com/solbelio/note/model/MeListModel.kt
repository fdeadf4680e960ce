/*
 * Builds the fixed rows for the profile menu and for the settings page. Each MeListModel pairs a
 * label with an optional drawable resource and optional detail text. Every call builds and returns
 * a new list.
 */
package com.solbelio.note.model

import androidx.annotation.DrawableRes
import com.solbelio.note.R
import app.util.AppUtils

class MeListModel(var name: String?, @DrawableRes var icon: Int = 0, var content: String? = null) : BaseModel() {
    companion object {
        /**
         * Returns seven rows, and their order in the list is the order they appear in. Six labels
         * come from string resources through AppUtils.getString2, while the sixth row uses a
         * hard-coded label.
         */
        fun getMeList(): ArrayList<MeListModel> {
            val meList = ArrayList<MeListModel>()
            meList.add(MeListModel(AppUtils.getString2(R.string.history), R.drawable.ic_me_history))
            meList.add(MeListModel(AppUtils.getString2(R.string.favorite), R.drawable.ic_me_favorite))
            meList.add(MeListModel(AppUtils.getString2(R.string.download), R.drawable.ic_me_download))
            meList.add(MeListModel(AppUtils.getString2(R.string.feedback), R.drawable.ic_me_feedback))
            meList.add(MeListModel(AppUtils.getString2(R.string.share), R.drawable.ic_share))
            meList.add(MeListModel("常见问题", R.drawable.ic_me_unlock))
            meList.add(MeListModel(AppUtils.getString2(R.string.setting), R.drawable.ic_me_setting))
            return meList
        }

        /**
         * Returns two rows, upgrade first and then clear. Both use icon 0 and put their detail
         * text in content.
         */
        fun getSettingList(hasUpgrade: Boolean): ArrayList<MeListModel> {
            val settingList = ArrayList<MeListModel>()
            // hasUpgrade only picks the prefix: false gives "最新：" followed by the version name,
            // and true gives "更新：" followed by the same name.
            val versionInfo = if (!hasUpgrade) "最新：${AppUtils.getVersionName()}" else "更新：${AppUtils.getVersionName()}"
            settingList.add(MeListModel(AppUtils.getString2(R.string.upgrade), 0, versionInfo))
            // The cache row holds the text that AppUtils.getExternalCacheSize returns at the
            // moment of this call, and that text stays the same until the list is built again.
            settingList.add(MeListModel(AppUtils.getString2(R.string.clear), 0, AppUtils.getExternalCacheSize()))
            return settingList
        }
    }
}
