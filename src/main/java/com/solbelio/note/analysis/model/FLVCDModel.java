/*
 * Gson-mapped result of a video parse. Each field reads the JSON key named in its annotation, and
 * these keys mix upper and lower case, such as "V", "C" and "TYPE". Every value, durations
 * included, is kept as a string.
 */
package com.solbelio.note.analysis.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FLVCDModel implements Serializable {

    @SerializedName("c_from")
    public String cFrom;
    /**
     * 视频源
     */
    @SerializedName("source")
    public String source;
    /**
     * List of entries, each with a duration, a C value, a U value and a post_key.
     */
    @SerializedName("V")
    public List<vdto> v;
    @SerializedName("C")
    public String c;
    @SerializedName("C2")
    public String c2;
    @SerializedName("error")
    public String error;
    @SerializedName("code")
    public String code;
    @SerializedName("url")
    public String url;
    @SerializedName("format")
    public String format;
    @SerializedName("formatCodeList")
    public String formatCodeList;
    @SerializedName("formatList")
    public String formatList;
    @SerializedName("thumb")
    public String thumb;
    @SerializedName("title")
    public String title;
    /**
     * 视频总时长
     */
    @SerializedName("total_duration")
    public String totalDuration;
    @SerializedName("description")
    public String description;
    @SerializedName("TYPE")
    public String type;
    @SerializedName("te")
    public String te;
    @SerializedName("te2")
    public String te2;
    @SerializedName("ts")
    public String ts;
    @SerializedName("ts2")
    public String ts2;
    /**
     * HeaderCDTO has no fields, so Gson keeps none of the contents under HEADER_C.
     */
    @SerializedName("HEADER_C")
    public HeaderCDTO headerC;
    @SerializedName("CPRE")
    public String cpre;
    @SerializedName("cpre_te")
    public String cpreTe;
    @SerializedName("cpre_ts")
    public String cpreTs;

    @SerializedName("cpre_from")
    public String cpreFrom;

    @SerializedName("cpre_to")
    public String cpreTo;

    /**
     * One entry of the V list; all four values stay strings.
     */
    public static class vdto {
        @SerializedName("duration")
        public String duration;
        @SerializedName("C")
        public String c;
        @SerializedName("U")
        public String u;
        @SerializedName("post_key")
        public String postKey;
    }

    public static class HeaderCDTO {
    }
}
