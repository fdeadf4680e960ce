package app.m3u8

import com.solbelio.note.db.entity.DownloadEntity

/**
 * Posted on EventBus by the download queues with the entities whose state or progress changed.
 * The download screens subscribe to it.
 */
class DownloadListEvent(val downloads: ArrayList<DownloadEntity>) {
    /** The same list, under the name the downloading list reads. */
    val entities: ArrayList<DownloadEntity>
        get() = downloads
}
