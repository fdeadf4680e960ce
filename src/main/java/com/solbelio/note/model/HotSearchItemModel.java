/*
 * One hot-search entry: int id plus name, subtitle and mark strings.
 */
package com.solbelio.note.model;

public class HotSearchItemModel {

    public int id;
    public String name;
    public String subtitle;
    public String mark;
}
