/*
 * Video detail record kept in videoDetailTable under its own id. Two episode-source lists are
 * stored through field-level converters. Several flags and a raw playInfo string exist only in
 * memory and are never written to the table.
 */
package com.solbelio.note.db.entity;

import com.solbelio.note.model.BaseModel;
import com.solbelio.note.model.PlayInfoModel;
import com.solbelio.note.model.PlayInfoResponse;

import converter.PlayInfoConverter;
import converter.SourcePlayListConverter;

import java.util.ArrayList;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

/**
 * The key is the video id itself, not generated, so saving the same id again targets the same row.
 */
@Entity(tableName = "videoDetailTable")
public class VideoDetailModel extends BaseModel {

    //视频ID(num)
    @PrimaryKey
    public long id;
    //视频名称(string)
    public String name;
    //视频类型
    public int type_id;
    //tag(组id)
    public int category;
    //副标题
    public String subtitle;
    //视频分享链接(string)
    public String share_links;
    //封面图
    public String pic;
    //演员(string)
    public String actor;
    //导演(string)
    public String director;
    //描述(string)
    public String description;
    //属性(string)
    public String attributes;
    //几集(num)
    public int eps;
    //第几集解锁(num)
    public int lockEps;
    //评分(float)
    public float score;
    //更新时间(string)
    public String update_progress;
    //版本号(string)
    public String version;
    //播放信息
    @Ignore
    public String playInfo;
    /**
     * The converter applies only to this field, not to the whole entity.
     */
    @TypeConverters(PlayInfoConverter.class)
    public ArrayList<PlayInfoModel> play_info;

    /**
     * Likewise converted per field, by SourcePlayListConverter.
     */
    @TypeConverters(SourcePlayListConverter.class)
    public ArrayList<PlayInfoResponse> sourcePlayList;

    /**
     * This flag and the two below are not persisted, so every row loaded from the table has them
     * false.
     */
    @Ignore
    public boolean sp;

    @Ignore
    public boolean isWatching;

    @Ignore
    public boolean isFavorite;
}
