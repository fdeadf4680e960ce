/*
 * Room converter between an ArrayList of PlayInfoResponse and a JSON column, built on Gson.
 */
package converter

import android.text.TextUtils
import com.solbelio.note.model.PlayInfoResponse
import com.google.gson.Gson
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

class SourcePlayListConverter {
  @TypeConverter
  fun fromSourcePlayList(content: ArrayList<PlayInfoResponse>?): String? {
    return if (content != null && !content.isEmpty()) Gson().toJson(content) else null
  }

  @TypeConverter
  fun toSourcePlayList(json: String?): ArrayList<PlayInfoResponse>? {
    return if (!TextUtils.isEmpty(json)) {
      // The TypeToken carries the full generic type, so Gson builds PlayInfoResponse elements
      // rather than plain maps.
      val type = object : TypeToken<ArrayList<PlayInfoResponse>>() {
      }.getType()
      Gson().fromJson<ArrayList<PlayInfoResponse>>(json, type)
    } else {
      null
    }
  }
}
