/*
 * Lets Room store a hot-search item list in a single text column as JSON and read it back.
 */
package app.db.dao

import android.text.TextUtils
import com.solbelio.note.model.HotSearchItemModel
import com.google.gson.Gson
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

class HotSearchDataConverter {
  @TypeConverter
  fun toJson(content: ArrayList<HotSearchItemModel>?): String? {
    // An empty list is stored as null, so it reads back as null rather than as an empty list.
    return if (content != null && !content.isEmpty()) Gson().toJson(content) else null
  }

  @TypeConverter
  fun fromJson(json: String?): ArrayList<HotSearchItemModel>? {
    // Both null and "" count as empty here and give null.
    return if (!TextUtils.isEmpty(json)) {
      // The anonymous TypeToken keeps the element type that erasure would lose, so Gson builds
      // HotSearchItemModel objects instead of maps.
      val type = object : TypeToken<ArrayList<HotSearchItemModel>>() {
      }.getType()
      Gson().fromJson<ArrayList<HotSearchItemModel>>(json, type)
    } else {
      null
    }
  }
}
