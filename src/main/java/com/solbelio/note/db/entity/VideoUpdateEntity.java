/*
 * One Room row per video id in videoUpdate; the key is supplied by the caller, not generated.
 */
package com.solbelio.note.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "videoUpdate")
public class VideoUpdateEntity {
    @PrimaryKey(autoGenerate = false)
    public long videoId;
    public String name;
    public String content;
    public String pic;
    public int version;
    public int theLastEpisode;
}
