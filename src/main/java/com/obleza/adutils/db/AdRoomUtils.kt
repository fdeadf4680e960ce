/*
 * Room database holding AdItem rows in the file Ads.db at schema version 2. It is opened lazily as
 * one process-wide instance built from AdManager's application context. db, getDatabase and
 * getInstance all return that instance, and adItemDao delegates to adDao.
 */
package com.obleza.adutils.db

import android.content.Context
import ad.entity.AdItem
import ad.storage.AdDao
import ad.storage.AddPlanColumnMigration
import ads.AdManager
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [AdItem::class],version = 2)
abstract class AdRoomUtils:RoomDatabase() {
    companion object AdRoomHolder{
        @Volatile
        private var instance: AdRoomUtils? = null
        val db:AdRoomUtils get() {
            // Double-checked locking: the volatile field is read first, then checked again inside
            // synchronized, so concurrent first callers build the database only once.
            if(instance==null){
                instance = synchronized(this){
                    instance ?: buildDatabase(AdManager.getAppContext()).also { instance = it }
                }
            }
            return instance!!
        }

        fun getDatabase(): AdRoomUtils = db

        fun getInstance(): AdRoomUtils = db

        private fun buildDatabase(context: Context): AdRoomUtils {
            // allowMainThreadQueries permits synchronous reads such as the one in
            // ReopenAdTools.init. On a downgrade the database is recreated and its rows are lost.
            return Room.databaseBuilder(context.applicationContext,AdRoomUtils::class.java,"Ads.db")
                .allowMainThreadQueries()
                .addMigrations(AddPlanColumnMigration())
                .fallbackToDestructiveMigrationOnDowngrade()
                .build()
        }
    }

    abstract fun adDao(): AdDao

    fun adItemDao(): AdDao = adDao()
}
