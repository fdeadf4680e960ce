/*
 * Maps a JSON object of HTTP request headers onto fields through Gson's SerializedName, so a key
 * such as "User-Agent" fills userAgent. Any header missing from the JSON stays null.
 */
package com.solbelio.note.analysis.model

import com.google.gson.annotations.SerializedName

class HeaderParseModel {
    @SerializedName("Accept")
    var accept: String? = null

    @SerializedName("Accept-Charset")
    var acceptCharset: String? = null

    @SerializedName("Accept-Encoding")
    var acceptEncoding: String? = null

    @SerializedName("Accept-Language")
    var acceptLanguage: String? = null

    @SerializedName("User-Agent")
    var userAgent: String? = null

    @SerializedName("Cookie")
    var cookie: String? = null

    @SerializedName("Referer")
    var referer: String? = null
}
