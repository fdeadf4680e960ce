package ad.entity;

import java.util.ArrayList;

import ad.storage.AdContentConverter;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;
import model.AdInfo2;

/**
 * One ad slot of Ads.db, one row per slot id (1100000000 + n). The columns, their order and their
 * NOT NULL flags are those of the version 2 adContent table; adInfo, stored as JSON by
 * AdContentConverter, is the only nullable column.
 */
@Entity(tableName = "adContent")
@TypeConverters(AdContentConverter.class)
public class AdItem {

    /** The slot id, e.g. 1100000010 for the open ad. */
    @PrimaryKey
    public long adId;

    /** The slot's ad format (the server's template), as in AdInfo2.adType. */
    public int adType;

    /** Seconds of playback between two in-stream ads. */
    public int adRule;

    /** Seconds of prompt shown before an in-stream ad. */
    @ColumnInfo(name = "countDown")
    public int promptTime;

    /** Seconds between two requests of this slot, and between two shows of it. */
    @ColumnInfo(name = "interval")
    public int intervalSeconds;

    /** The slot's ad units, tried in list order. */
    public ArrayList<AdInfo2> adInfo;

    /** The request plan: 0 requests at once, 1 keeps intervalSeconds between requests. */
    public int plan;
}
