/*
 * Orders play sources by episode count, largest first, counting a null list as zero. The elements
 * must be PlayInfoResponse or the cast throws.
 */
package app.video.detail

import com.solbelio.note.model.PlayInfoResponse

class EpisodeCountDescComparator<T> : Comparator<T> {
    override fun compare(
        o1: T, o2: T
    ): Int {
        return compareValues(
            (o2 as PlayInfoResponse).episodes?.size ?: 0,
            (o1 as PlayInfoResponse).episodes?.size ?: 0
        )
    }
}
