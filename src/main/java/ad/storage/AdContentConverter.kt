package ad.storage

import android.text.TextUtils
import ad.model.AdInfo
import re.e_2
import u3.p2_2
import ye.a_2

class AdContentConverter {
  @p2_2
  fun toJson(content: ArrayList<AdInfo>?): String? {
    return if (content != null && !content.isEmpty()) e_2().C(content) else null
  }

  @p2_2
  fun fromJson(json: String?): ArrayList<AdInfo>? {
    return if (!TextUtils.isEmpty(json)) {
      val type = object : a_2<ArrayList<AdInfo>>() {
      }.getType()
      e_2().o<ArrayList<AdInfo>>(json, type)
    } else {
      null
    }
  }
}
