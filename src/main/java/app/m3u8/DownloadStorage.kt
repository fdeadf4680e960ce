/*
 * The screens call this facade instead of a queue. Each method forwards to the DownloadController
 * of the current storage, reads the Room download table through NoteRoomUtils, or does both. The
 * list deletions pass through removeEntity one entity at a time, and several names (add and
 * addEntity, delete, deleteEntities and deleteDownloads) share one implementation.
 */
package app.m3u8

import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.DownloadEntity
import storage.DownloadDbHelper

/**
 * What the screens call on the ExoPlayer download engine. Rows live in the Room download table;
 * the queue of the storage chosen in the settings (NewDownloadManager for the phone,
 * DownloadQueueManager for the SD card) starts, pauses and removes them.
 */
object DownloadStorage {

    /** The SD card's queue while the card is chosen and present, the phone's otherwise. */
    private val controller: DownloadController
        get() = if (DownloadDbHelper.getInstance().isSdCardSelected() && DownloadDbHelper.getInstance().sdCardPath() != null)
            /**
             * Evaluated on every access, not cached, so a change of setting or a removed card
             * sends the next call to the other queue without a restart.
             */
            DownloadQueueManager.getOrCreate() else NewDownloadManager.instance

    /** At launch: requeues what the last run left unfinished and starts the queue. */
    fun init() {
        controller.restoreQueue()
    }

    /** After the settings switch back to this engine: starts its queue as at launch. */
    fun reset() {
        controller.restoreQueue()
    }

    /** Fills the free download slots with queued rows. */
    fun startAll() {
        controller.resumeQueue()
    }

    /** Turns the progress timer on while a download screen is shown, off when it leaves. */
    fun setPaused(enabled: Boolean) {
        controller.updateTimerEnabled(enabled)
    }

    /** Stores the row and starts it when a slot is free. */
    fun add(entity: DownloadEntity) {
        controller.addDownload(entity)
    }

    fun addEntity(entity: DownloadEntity) {
        add(entity)
    }

    /** Pauses the row when it is downloading, otherwise starts it. */
    fun startDownload(entity: DownloadEntity) {
        controller.playOrPause(entity)
    }

    /** Removes the row and the downloaded data of its url. */
    fun removeEntity(entity: DownloadEntity) {
        controller.deleteDownload(entity)
    }

    fun delete(entities: List<DownloadEntity>?) {
        // A null list does nothing; otherwise each entity goes through removeEntity in list order.
        entities?.forEach { removeEntity(it) }
    }

    fun deleteEntities(entities: List<DownloadEntity>?) {
        delete(entities)
    }

    fun deleteDownloads(entities: List<DownloadEntity>?) {
        delete(entities)
    }

    /** Whether a download is still waiting, running, paused or failed (any state but 4). */
    fun hasDownloads(): Boolean {
        // Asks getByStates for the listed state values. Returns true when at least one row matches
        // and false for a null or empty result.
        return !NoteRoomUtils.getInstance().downloadDao().getByStates(0, 1, 2, 3, 5).isNullOrEmpty()
    }

    /**
     * Before the settings switch to the other engine: every download of this one, finished or
     * not, is removed with its data, then complete runs.
     */
    fun selectSdStorage(complete: () -> Unit) {
        // Runs on the caller's thread. complete is called only after deleteDownload has been
        // called for every row, finished downloads included.
        delete(NoteRoomUtils.getInstance().downloadDao().getAll())
        complete()
    }
}
