/*
 * Tests the Ads.db Room database through AdManager and AdRoomUtils. cacheAds stores slots with
 * their unit lists, a later cacheAds call replaces the whole set, and clearAdCache empties it. A
 * file left at schema version 1 is migrated with its rows kept. Before and after each test the
 * singleton in AdRoomUtils' private instance field is closed and nulled, and before each test the
 * file is deleted, so getDatabase opens a fresh database every time.
 */
package com.obleza.adutils.db

import ad.entity.AdItem
import ads.AdManager
import android.database.sqlite.SQLiteDatabase
import model.AdInfo2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Ads.db as the ad layer opens it (AdRoomUtils.getDatabase()), each slot stored with its units. */
@RunWith(RobolectricTestRunner::class)
class AdRoomUtilsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    private fun closeAdDatabase() {
        // Reflection reaches the private static field. Closing and nulling it makes the next
        // getDatabase build a new instance instead of returning one bound to a deleted file.
        val field = AdRoomUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as AdRoomUtils?)?.close()
        field.set(null, null)
    }

    @Before
    fun forgetOpenDatabase() {
        closeAdDatabase()
        // Deleted only after the close above, so no open handle still points at the file.
        context.deleteDatabase("Ads.db")
    }

    @After
    fun close() = closeAdDatabase()

    /** A slot as SplashViewModel.buildAdList builds it from the server's group. */
    private fun slot(adId: Long, vararg units: String) = AdItem().apply {
        this.adId = adId
        plan = 1
        // Each unit carries the slot's own adId.
        adInfo = ArrayList(units.map { unit -> AdInfo2().apply { this.adId = adId; unitId = unit } })
    }

    @Test
    fun slotsAreCachedWithTheirUnitsReplacedAndCleared() {
        AdManager.cacheAds(arrayListOf(slot(1100000003L, "a", "b"), slot(1100000010L, "c")))
        val stored = AdRoomUtils.getDatabase().adDao().query(1100000003L)!!
        assertEquals(listOf("a", "b"), stored.adInfo.map { it.unitId })
        assertEquals(1, stored.plan)
        // the next config replaces the whole cache
        AdManager.cacheAds(arrayListOf(slot(1100000004L, "d")))
        // Only the slot from the second call remains; both earlier slots are gone.
        assertEquals(listOf(1100000004L), AdRoomUtils.getInstance().adDao().getAll().map { it.adId })
        AdManager.clearAdCache()
        assertTrue(AdRoomUtils.getInstance().adDao().getAll().isEmpty())
    }

    @Test
    fun version1SlotsAreKeptWithPlanZero() {
        // A version-1 file is written with raw SQL before Room first opens it, so getDatabase must
        // migrate it.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("Ads.db"), null).use { old ->
            old.execSQL("CREATE TABLE `adContent` (`adId` INTEGER NOT NULL, `adType` INTEGER NOT NULL, `adRule` INTEGER NOT NULL, `countDown` INTEGER NOT NULL, `interval` INTEGER NOT NULL, `adInfo` TEXT, PRIMARY KEY(`adId`))")
            old.execSQL("INSERT INTO `adContent` VALUES (1100000010, 2, 0, 5, 30, '[{\"adId\":1100000010,\"unitId\":\"u\"}]')")
            old.version = 1
        }
        val stored = AdRoomUtils.getDatabase().adDao().query(1100000010L)!!
        // The migrated row gets plan 0, keeps its interval of 30 as intervalSeconds, and keeps its
        // JSON unit list.
        assertEquals(0, stored.plan)
        assertEquals(30, stored.intervalSeconds)
        assertEquals("u", stored.adInfo.single().unitId)
    }
}
