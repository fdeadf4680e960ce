/*
 * Holds a result code and a video URL, both null until set.
 */
package com.solbelio.note.analysis.model

class AnalysisVideoModel {
    var code: Int? = null
    var url: String? = null
}
