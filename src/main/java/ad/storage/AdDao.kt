/*
 * Room generates the SQL for these adContent queries, so an id with no stored row makes query
 * return null, and getAll with an empty table returns an empty list.
 */
package ad.storage

import ad.entity.AdItem
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The cached ad slots, one row per adId. Inserting a slot that is already stored replaces it.
 */
@Dao
interface AdDao {
  @Query("SELECT * FROM adContent WHERE adId = :adId")
  fun query(adId: Long): AdItem?

  @Query("SELECT * FROM adContent")
  fun getAll(): List<AdItem>

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(item: AdItem)

  /**
   * The whole list goes in one call, and a later row with a repeated adId replaces the earlier
   * one.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(items: List<AdItem>)

  @Query("DELETE FROM adContent")
  fun deleteAll()
}
