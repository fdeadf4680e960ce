/*
 * Paged category search result: total count, next and previous page strings, and CommonModel
 * results.
 */
package com.solbelio.note.model;

import java.util.List;

public class CategorySearchResultModel extends BaseModel {
    public AlbumResponse album;

    public static class AlbumResponse {
        public int count;
        public String next;
        public String previous;
        public List<CommonModel> results;
    }
}
