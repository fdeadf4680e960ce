/*
 * Room converter for a single LimitModel object stored as JSON; no TypeToken is needed because the
 * type is not generic.
 */
package converter

import android.text.TextUtils
import com.solbelio.note.model.LimitModel
import com.google.gson.Gson
import androidx.room.TypeConverter

class LimitConverter {
  @TypeConverter
  fun toJson(limit: LimitModel?): String? {
    return if (limit != null) Gson().toJson(limit) else null
  }

  @TypeConverter
  fun fromJson(json: String?): LimitModel? {
    return if (!TextUtils.isEmpty(json)) {
      Gson().fromJson(json, LimitModel::class.java)
    } else {
      null
    }
  }
}
