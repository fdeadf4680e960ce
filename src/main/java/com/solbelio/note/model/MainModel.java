/*
 * Groups a HomeModel, an UpdateModel and an isLimited flag together.
 */
package com.solbelio.note.model;

import com.solbelio.note.db.entity.HomeModel;

public class MainModel {

    public HomeModel homeModel;
    public UpdateModel upgrade;
    public boolean isLimited;
}
