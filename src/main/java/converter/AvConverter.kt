/*
 * Room converter for an ArrayList of ApiInfoRequest, serialised by a new Gson instance on every
 * call.
 */
package converter

import android.text.TextUtils
import com.solbelio.note.db.entity.ApiInfoRequest
import com.google.gson.Gson
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

class AvConverter {
  @TypeConverter
  fun toJson(content: ArrayList<ApiInfoRequest>?): String? {
    // Example: an empty list and a null list both store null.
    return if (content != null && !content.isEmpty()) Gson().toJson(content) else null
  }

  @TypeConverter
  fun fromJson(json: String?): ArrayList<ApiInfoRequest>? {
    return if (!TextUtils.isEmpty(json)) {
      val type = object : TypeToken<ArrayList<ApiInfoRequest>>() {
      }.getType()
      // Malformed JSON makes Gson throw, and nothing here catches it.
      Gson().fromJson<ArrayList<ApiInfoRequest>>(json, type)
    } else {
      null
    }
  }
}
