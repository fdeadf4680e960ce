/*
 * Room converter for an ArrayList of HomeTabAdapterModel, saved as a Gson JSON array string.
 */
package converter

import android.text.TextUtils
import com.solbelio.note.db.entity.HomeTabAdapterModel
import com.google.gson.Gson
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

class HomeGenreDataConverter {
  @TypeConverter
  fun toJson(content: ArrayList<HomeTabAdapterModel>?): String? {
    // An empty list is saved as null, so loading it later yields null, never an empty list.
    return if (content != null && !content.isEmpty()) Gson().toJson(content) else null
  }

  @TypeConverter
  fun fromJson(json: String?): ArrayList<HomeTabAdapterModel>? {
    return if (!TextUtils.isEmpty(json)) {
      val type = object : TypeToken<ArrayList<HomeTabAdapterModel>>() {
      }.getType()
      Gson().fromJson<ArrayList<HomeTabAdapterModel>>(json, type)
    } else {
      null
    }
  }
}
