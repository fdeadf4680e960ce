/*
 * A thin wrapper that reuses one Gson instance for every call.
 */
package app.util

import com.google.gson.Gson

/**
 * JSON form of objects stored in text columns, such as the playlist of a download task.
 */
class JsonConverter {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    /**
     * When json is null, Gson returns null instead of throwing.
     */
    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)
}
