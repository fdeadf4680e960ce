/*
 * Plain holder pairing a long id, an int type code and a version string.
 */
package com.solbelio.note.db.entity;

public class ApiInfoRequest {
    //视频ID(num)
    public long id;
    //视频类型
    public int apiType;
    //视频版本号
    public String version;
}
