/*
 * Room table keeping one version number per type code, starting at 0.
 */
package com.solbelio.note.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "VersionTable")
public class VersionEntity {

    @PrimaryKey
    public int type;
    public long version = 0;
}
