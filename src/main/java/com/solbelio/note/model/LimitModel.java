/*
 * Holds an int lv and a list of LimitInfo entries.
 */
package com.solbelio.note.model;

import java.util.ArrayList;

public class LimitModel {

    public int lv;
    public ArrayList<LimitInfo> data;
}
