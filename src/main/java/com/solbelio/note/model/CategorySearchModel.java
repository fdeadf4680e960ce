/*
 * Filter options for category search: four lists of CategorySearchTagModel groups plus a further
 * data list.
 */
package com.solbelio.note.model;

import java.util.ArrayList;

public class CategorySearchModel extends BaseModel {

    public ArrayList<CategorySearchTagModel> tags;
    public ArrayList<CategorySearchTagModel> areas;
    public ArrayList<CategorySearchTagModel> years;
    public ArrayList<CategorySearchTagModel> classes;

    public ArrayList<CategorySearchTagModel> data;
}
