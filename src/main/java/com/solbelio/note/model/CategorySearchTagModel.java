/*
 * A filter group with its items; checkedPos and isSelected hold the selection alongside the
 * group's id and name.
 */
package com.solbelio.note.model;

import java.util.ArrayList;

public class CategorySearchTagModel {

    public int id;
    public String name;
    public int classes;
    public int checkedPos;
    public boolean isSelected;

    public ArrayList<CategorySearchItemModel> data;

    public static class CategorySearchItemModel {
        public int id;
         public String name;
     }
}
