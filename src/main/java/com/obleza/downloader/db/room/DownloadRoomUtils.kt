/*
 * Keeps one process-wide Room database over DownloadEntity rows in the file Download.db. init must
 * run with a Context before getInstance is called, and downloadDao then gives access to the stored
 * rows.
 */
package com.obleza.downloader.db.room

import android.content.Context

import entity.DownloadEntity
import dao.DownloadDao

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import java.util.Objects

@Database(entities = [DownloadEntity::class], version = 1)
abstract class DownloadRoomUtils : RoomDatabase() {
    abstract fun downloadDao(): DownloadDao

    companion object {

        /**
         * Volatile, so a database assigned under the lock in init is seen by threads that read it
         * without the lock.
         */
        @Volatile
        private var instance: DownloadRoomUtils? = null

        private fun buildDatabase(context: Context): DownloadRoomUtils {
            // The application context is kept, so the database does not hold on to an Activity
            // passed in.
            val appContext = context.applicationContext
            return Room.databaseBuilder(
                appContext, DownloadRoomUtils::class.java,
                "Download.db"
            ).allowMainThreadQueries().fallbackToDestructiveMigrationOnDowngrade().allowMainThreadQueries().build() as DownloadRoomUtils
        }

        fun getInstance(): DownloadRoomUtils {
            // If init has not run yet, this throws a NullPointerException with this message.
            Objects.requireNonNull(instance, "Room is need init!!!")
            return instance!!
        }

        fun init(context: Context) {
            if (instance == null) {
                // The inner elvis check, made under the lock, stops two racing callers from
                // building two databases; later init calls ignore their context.
                instance = synchronized(this) {
                    instance ?: buildDatabase(context).also { instance = it }
                }
            }
        }
    }
}
