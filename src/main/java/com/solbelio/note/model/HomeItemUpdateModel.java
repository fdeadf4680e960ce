/*
 * Response wrapper carrying a list of VideoDetailModel records.
 */
package com.solbelio.note.model;

import com.solbelio.note.db.entity.VideoDetailModel;

import java.util.ArrayList;

public class HomeItemUpdateModel extends BaseModel {
    public ArrayList<VideoDetailModel> data;
}
