/*
 * Room row in table album whose list of CommonModel items is stored as a single column through
 * AlbumDataConverter.
 */
package com.solbelio.note.db.entity;

import com.solbelio.note.model.BaseModel;
import com.solbelio.note.model.CommonModel;

import converter.AlbumDataConverter;

import java.util.ArrayList;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

/**
 * 官方推荐模型
 */
@Entity(tableName = "album")
@TypeConverters(AlbumDataConverter.class)
public class AlbumModel extends BaseModel {
    /**
     * Room generates this key when it is 0 on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long _id;

    public long id;

    public int version;

    public ArrayList<CommonModel> data;
}
