/*
 * Orders episode entities with the newest updateTime first by comparing o2 before o1.
 */
package app.video.detail

import com.solbelio.note.db.entity.VideoEpisodeEntity

class UpdateTimeDescComparator<T> : Comparator<T> {
    override fun compare(
        o1: T, o2: T
    ): Int {
        return compareValues(
            (o2 as VideoEpisodeEntity).updateTime,
            (o1 as VideoEpisodeEntity).updateTime
        )
    }
}
