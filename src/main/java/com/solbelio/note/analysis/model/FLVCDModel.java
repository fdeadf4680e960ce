package com.solbelio.note.analysis.model;

import java.io.Serializable;
import java.util.List;

import se.c_2;

/**
 * Every value, durations and codes included, is held as a String, so callers must parse numbers
 * themselves.
 */
public class FLVCDModel implements Serializable {

    @c_2("c_from")
    public String cFrom;
    /**
     * 视频源
     */
    @c_2("source")
    public String source;
    /**
     * The annotation names mix case ("V", "C", "TYPE", "HEADER_C" beside lower-case ones) and are
     * kept exactly as written.
     */
    @c_2("V")
    public List<vdto> v;
    @c_2("C")
    public String c;
    @c_2("C2")
    public String c2;
    @c_2("error")
    public String error;
    @c_2("code")
    public String code;
    @c_2("url")
    public String url;
    @c_2("format")
    public String format;
    @c_2("formatCodeList")
    public String formatCodeList;
    @c_2("formatList")
    public String formatList;
    @c_2("thumb")
    public String thumb;
    @c_2("title")
    public String title;
    /**
     * 视频总时长
     */
    @c_2("total_duration")
    public String totalDuration;
    @c_2("description")
    public String description;
    @c_2("TYPE")
    public String type;
    @c_2("te")
    public String te;
    @c_2("te2")
    public String te2;
    @c_2("ts")
    public String ts;
    @c_2("ts2")
    public String ts2;
    @c_2("HEADER_C")
    public HeaderCDTO headerC;
    @c_2("CPRE")
    public String cpre;
    @c_2("cpre_te")
    public String cpreTe;
    @c_2("cpre_ts")
    public String cpreTs;

    @c_2("cpre_from")
    public String cpreFrom;

    @c_2("cpre_to")
    public String cpreTo;

    public static class vdto {
        @c_2("duration")
        public String duration;
        @c_2("C")
        public String c;
        @c_2("U")
        public String u;
        @c_2("post_key")
        public String postKey;
    }

    /**
     * This class has no fields, so nothing under "HEADER_C" is retained in it.
     */
    public static class HeaderCDTO {
    }
}
