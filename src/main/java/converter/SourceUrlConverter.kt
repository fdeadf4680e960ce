/*
 * Room converter for an ArrayList of SourceUrlModel, stored as Gson JSON text.
 */
package converter

import android.text.TextUtils
import com.solbelio.note.db.entity.SourceUrlModel
import com.google.gson.Gson
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

class SourceUrlConverter {
  @TypeConverter
  fun toJson(content: ArrayList<SourceUrlModel>?): String? {
    // Example: a list of two items becomes a two-element JSON array, and an empty list becomes
    // null.
    return if (content != null && !content.isEmpty()) Gson().toJson(content) else null
  }

  @TypeConverter
  fun fromJson(json: String?): ArrayList<SourceUrlModel>? {
    return if (!TextUtils.isEmpty(json)) {
      val type = object : TypeToken<ArrayList<SourceUrlModel>>() {
      }.getType()
      Gson().fromJson<ArrayList<SourceUrlModel>>(json, type)
    } else {
      null
    }
  }
}
