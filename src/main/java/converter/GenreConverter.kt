/*
 * Room converter that stores an ArrayList of Genre as JSON, with Gson filling name, id and
 * genre_id by field name.
 */
package converter

import android.text.TextUtils
import com.solbelio.note.model.Genre
import com.google.gson.Gson
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

class GenreConverter {
  @TypeConverter
  fun toJson(content: ArrayList<Genre>?): String? {
    return if (content != null && !content.isEmpty()) Gson().toJson(content) else null
  }

  @TypeConverter
  fun fromJson(json: String?): ArrayList<Genre>? {
    // Null or empty text reads back as null rather than as an empty list.
    return if (!TextUtils.isEmpty(json)) {
      val type = object : TypeToken<ArrayList<Genre>>() {
      }.getType()
      Gson().fromJson<ArrayList<Genre>>(json, type)
    } else {
      null
    }
  }
}
