/*
 * Room row in videoRecommend holding CommonModel items, serialized by AlbumDataConverter, tagged
 * with a genreId.
 */
package com.solbelio.note.db.entity;

import com.solbelio.note.model.BaseModel;
import com.solbelio.note.model.CommonModel;

import converter.AlbumDataConverter;

import java.util.ArrayList;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

@Entity(tableName = "videoRecommend")
@TypeConverters(AlbumDataConverter.class)
public class VideoRecommendModel extends BaseModel {

    /**
     * Generated by Room when 0 on insert, so several rows may share one genreId.
     */
    @PrimaryKey(autoGenerate = true)
    public long _id;

    public long genreId = 0;

    public ArrayList<CommonModel> data;
}
