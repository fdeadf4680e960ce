/*
 * Room converter for an ArrayList of SourceEntity: JSON text through Gson, with null standing for
 * both a missing and an empty list.
 */
package converter

import android.text.TextUtils
import com.solbelio.note.db.entity.SourceEntity
import com.google.gson.Gson
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

class AppConfigDataConverter {
  @TypeConverter
  fun toJson(content: ArrayList<SourceEntity>?): String? {
    return if (content != null && !content.isEmpty()) Gson().toJson(content) else null
  }

  @TypeConverter
  fun fromJson(json: String?): ArrayList<SourceEntity>? {
    // TextUtils.isEmpty treats null and the empty string alike, so both give null.
    return if (!TextUtils.isEmpty(json)) {
      val type = object : TypeToken<ArrayList<SourceEntity>>() {
      }.getType()
      Gson().fromJson<ArrayList<SourceEntity>>(json, type)
    } else {
      null
    }
  }
}
