/*
 * Room converter that writes an ArrayList of PlayInfoModel as Gson JSON and reads it back.
 */
package converter

import android.text.TextUtils
import com.solbelio.note.model.PlayInfoModel
import com.google.gson.Gson
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

class PlayInfoConverter {
  @TypeConverter
  fun fromPlayInfo(content: ArrayList<PlayInfoModel>?): String? {
    return if (content != null && !content.isEmpty()) Gson().toJson(content) else null
  }

  @TypeConverter
  fun toPlayInfo(json: String?): ArrayList<PlayInfoModel>? {
    // Empty or null text gives null, matching the way an empty list is written.
    return if (!TextUtils.isEmpty(json)) {
      val type = object : TypeToken<ArrayList<PlayInfoModel>>() {
      }.getType()
      Gson().fromJson<ArrayList<PlayInfoModel>>(json, type)
    } else {
      null
    }
  }
}
