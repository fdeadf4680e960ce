/*
 * Contract shared by the phone and SD card download queues, so DownloadStorage can drive either
 * one through the same calls. Every method takes or returns Room DownloadEntity rows, and the
 * queue decides from its slots whether an entity runs or waits.
 */
package app.m3u8

import com.solbelio.note.db.entity.DownloadEntity

/**
 * A queue that runs at most three ExoPlayer downloads of DownloadEntity rows at a time.
 */
interface DownloadController {
    /** Stores the entity and starts it when a slot is free. */
    fun addDownload(downloadEntity: DownloadEntity)

    /** Pauses the entity when it holds a slot, otherwise starts it. */
    fun playOrPause(downloadEntity: DownloadEntity)

    fun deleteDownload(dataBean: DownloadEntity)

    /** Fills the free slots with queued entities. */
    fun resumeQueue()

    /** Requeues what was left running last time and starts the queue; runs once. */
    fun restoreQueue()

    /** The entity holding the oldest slot, or null. */
    fun currentDownload(): DownloadEntity?

    fun hasActiveDownloads(): Boolean

    fun isPaused(): Boolean

    /** Turns the progress timer on, or off once nothing is downloading. */
    fun updateTimerEnabled(enabled: Boolean)
}
