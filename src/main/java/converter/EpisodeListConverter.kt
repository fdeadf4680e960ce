/*
 * Room converter between an ArrayList of VideoEpisodeEntity and JSON text, with the same rules as
 * ActivityUtil's converter for that type.
 */
package converter

import android.text.TextUtils
import com.solbelio.note.db.entity.VideoEpisodeEntity
import com.google.gson.Gson
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

class EpisodeListConverter {
  @TypeConverter
  fun fromEpisodeList(content: ArrayList<VideoEpisodeEntity>?): String? {
    // Only non-empty lists are written; empty or null lists store a null column.
    return if (content != null && !content.isEmpty()) Gson().toJson(content) else null
  }

  @TypeConverter
  fun toEpisodeList(json: String?): ArrayList<VideoEpisodeEntity>? {
    return if (!TextUtils.isEmpty(json)) {
      val type = object : TypeToken<ArrayList<VideoEpisodeEntity>>() {
      }.getType()
      Gson().fromJson<ArrayList<VideoEpisodeEntity>>(json, type)
    } else {
      null
    }
  }
}
