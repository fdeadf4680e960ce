/*
 * Plain holder of six public string fields, null until assigned.
 */
package com.solbelio.note.analysis.model;

public class YoukuKeyModel {
    public String ckey;
    public String utid;
    public String ccode;
    public String cookie;
    public String client_ts;
    public String msg;
}
