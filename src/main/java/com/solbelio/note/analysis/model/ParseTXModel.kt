/*
 * Wraps a nullable VL whose nullable vi list holds VI entries, each carrying fn and fvkey strings.
 */
package com.solbelio.note.analysis.model

class ParseTXModel {
    var vl: VL? = null

    class VL {
        var vi: ArrayList<VI>? = null
    }

    class VI {
        var fn: String? = null

        var fvkey: String? = null
    }


}
