/*
 * Clears cached app data inside an RxJava emitter callback. It clears the ad cache, calls the
 * delete methods of several DAOs and removes the external cache directory. It then replaces the
 * home record and completes the emitter. The steps run in order, and a throw from any step stops
 * the rest before onComplete.
 */
package app.util

import com.solbelio.note.base.BaseApplication
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.HomeModel
import ads.AdManager
import app.m3u8.StorageUtils
import io.reactivex.ObservableEmitter

object ClearDataAction : (ObservableEmitter<Boolean>) -> Unit {
    override fun invoke(emitter: ObservableEmitter<Boolean>) {
        AdManager.clearAdCache()
        NoteRoomUtils.getDatabase().videoUpdateDao().deleteAll()
        NoteRoomUtils.getDatabase().hotSearchDao().delete()
        NoteRoomUtils.getDatabase().versionDao().delete()
        NoteRoomUtils.getDatabase().albumDao().delete()
        NoteRoomUtils.getDatabase().videoDetailDao().deleteAll()
        NoteRoomUtils.getDatabase().homeGenreDao().deleteAll()
        NoteRoomUtils.getDatabase().videoPlayHistoryDao().deleteAll()
        NoteRoomUtils.getDatabase().limitDao().deleteAll()
        StorageUtils.deleteDir(BaseApplication.context.externalCacheDir)
        val homeDao = NoteRoomUtils.getDatabase().homeDao()
        // query must run before delete so the old values survive; a null result leaves both
        // carried fields null.
        val old = homeDao.query()
        homeDao.delete()
        // re-insert a fresh home record that keeps the old aoe and analysis values
        val newModel = HomeModel(0L, old?.aoe, 0, null, old?.analysis)
        homeDao.insert(newModel)
        if (!emitter.isDisposed){
            emitter.onComplete()
        }
    }
}
