/*
 * Room row in limitTable; the LimitModel and the ApiInfoRequest list are stored as columns through
 * the two declared converters.
 */
package com.solbelio.note.db.entity;

import com.solbelio.note.model.BaseModel;
import com.solbelio.note.model.LimitModel;

import converter.AvConverter;
import converter.LimitConverter;

import java.util.ArrayList;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

@Entity(tableName = "limitTable")
@TypeConverters({AvConverter.class, LimitConverter.class})
public class LimitEntity extends BaseModel {

    @PrimaryKey(autoGenerate = true)
    public long _id;

    // Starts at -1 rather than 0.
    public int news = -1;
    public int mv;
    public LimitModel limit;
    public int abc;
    public boolean ip;
    // Not persisted, so after a load from the table it is always 0.
    @Ignore
    public int cc;
    public ArrayList<ApiInfoRequest> av;
}
