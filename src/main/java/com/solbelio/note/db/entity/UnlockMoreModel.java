/*
 * Room row in table unlockMore whose DebLockingMoreEntity list is stored through
 * UnlockMoreDataConverter.
 */
package com.solbelio.note.db.entity;

import com.solbelio.note.model.BaseModel;
import com.solbelio.note.model.DebLockingMoreEntity;

import converter.UnlockMoreDataConverter;

import java.util.List;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

@Entity(tableName = "unlockMore")
@TypeConverters(UnlockMoreDataConverter.class)
public class UnlockMoreModel extends BaseModel {
    @PrimaryKey
    public long _id = 0;

    public List<DebLockingMoreEntity> data;
}
