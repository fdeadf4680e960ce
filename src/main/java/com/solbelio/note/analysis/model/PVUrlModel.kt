/*
 * Describes a resolved video source: a code plus an optional Source holding an id, title, retry
 * count, main URL and a list of formats. Each format has its own URL and optional HTTP headers.
 */
package com.solbelio.note.analysis.model

import java.io.Serializable

class PVUrlModel : Serializable {
    var code = 0
    var data: Source? = null

    class Source {
        var id = 0
        var title: String? = null
        var retry = 0
        var url: String? = null
        var formats: ArrayList<Format>? = null

        class Format {
            var format: String? = null
            var url: String? = null
            var http_headers: HeaderParseModel? = null
        }
    }
}
