/*
 * Room row in hotSearchTable holding a list of HotSearchItemModel, stored through
 * HotSearchDataConverter.
 */
package com.solbelio.note.db.entity;

import com.solbelio.note.model.BaseModel;
import com.solbelio.note.model.HotSearchItemModel;

import app.db.dao.HotSearchDataConverter;

import java.util.ArrayList;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

/**
 * 热搜模型
 */
@Entity(tableName = "hotSearchTable")
@TypeConverters(HotSearchDataConverter.class)
public class HotSearchModel extends BaseModel {

    /**
     * Starting at 0 lets Room generate a new key on each insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long _id = 0;

    public ArrayList<HotSearchItemModel> data;
}
