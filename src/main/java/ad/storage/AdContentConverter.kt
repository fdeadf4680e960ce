/*
 * Room converter storing an AdInfo list as one JSON column; null or empty lists are written as
 * null, so an empty list reads back as null.
 */
package ad.storage

import android.text.TextUtils
import model.AdInfo2 as AdInfo
import com.google.gson.Gson
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

class AdContentConverter {
  @TypeConverter
  fun toJson(content: ArrayList<AdInfo>?): String? {
    return if (content != null && !content.isEmpty()) Gson().toJson(content) else null
  }

  @TypeConverter
  fun fromJson(json: String?): ArrayList<AdInfo>? {
    return if (!TextUtils.isEmpty(json)) {
      // The anonymous TypeToken keeps the generic element type for Gson.
      val type = object : TypeToken<ArrayList<AdInfo>>() {
      }.getType()
      Gson().fromJson<ArrayList<AdInfo>>(json, type)
    } else {
      null
    }
  }
}
