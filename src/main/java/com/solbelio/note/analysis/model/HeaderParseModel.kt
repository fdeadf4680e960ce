package com.solbelio.note.analysis.model

import se.c_2

class HeaderParseModel {
    /**
     * Each string is a standard HTTP request header name.
     */
    @c_2("Accept")
    var accept: String? = null

    @c_2("Accept-Charset")
    var acceptCharset: String? = null

    @c_2("Accept-Encoding")
    var acceptEncoding: String? = null

    @c_2("Accept-Language")
    var acceptLanguage: String? = null

    @c_2("User-Agent")
    var userAgent: String? = null

    @c_2("Cookie")
    var cookie: String? = null

    @c_2("Referer")
    var referer: String? = null
}
