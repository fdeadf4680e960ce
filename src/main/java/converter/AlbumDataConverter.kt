/*
 * Room converter keeping an ArrayList of CommonModel in one column as Gson JSON.
 */
package converter

import android.text.TextUtils
import com.solbelio.note.model.CommonModel
import com.google.gson.Gson
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

class AlbumDataConverter {
  @TypeConverter
  fun toJson(content: ArrayList<CommonModel>?): String? {
    return if (content != null && !content.isEmpty()) Gson().toJson(content) else null
  }

  @TypeConverter
  fun fromJson(json: String?): ArrayList<CommonModel>? {
    return if (!TextUtils.isEmpty(json)) {
      // The anonymous TypeToken subclass keeps the element type, which a plain ArrayList class
      // would lose to erasure.
      val type = object : TypeToken<ArrayList<CommonModel>>() {
      }.getType()
      Gson().fromJson<ArrayList<CommonModel>>(json, type)
    } else {
      null
    }
  }
}
