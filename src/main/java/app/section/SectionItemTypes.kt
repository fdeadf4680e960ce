/*
 * Maps section entities to one of two fixed view-type constants by header flag.
 */
package app.section

import com.chad.library.adapter.base.entity.SectionEntity

object SectionItemTypes {

    @JvmStatic
    fun typeOf(entity: SectionEntity): Int =
        if (entity.isHeader) -99 else -100
}
