/*
 * Room table mapping each video id to one version string.
 */
package com.solbelio.note.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "VideoVersion")
public class VideoVersionEntity {

    @PrimaryKey
    public long videoId;
    public String version;
}
