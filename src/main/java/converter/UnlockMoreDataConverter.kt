/*
 * Room converter for a List, not an ArrayList, of DebLockingMoreEntity, held as one Gson JSON
 * column.
 */
package converter

import android.text.TextUtils
import com.solbelio.note.model.DebLockingMoreEntity
import com.google.gson.Gson
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

class UnlockMoreDataConverter {
  @TypeConverter
  fun toJson(content: List<DebLockingMoreEntity>?): String? {
    // Empty and null lists are both written as null and read back as null.
    return if (content != null && !content.isEmpty()) Gson().toJson(content) else null
  }

  @TypeConverter
  fun fromJson(json: String?): List<DebLockingMoreEntity>? {
    return if (!TextUtils.isEmpty(json)) {
      val type = object : TypeToken<List<DebLockingMoreEntity>>() {
      }.getType()
      Gson().fromJson<List<DebLockingMoreEntity>>(json, type)
    } else {
      null
    }
  }
}
