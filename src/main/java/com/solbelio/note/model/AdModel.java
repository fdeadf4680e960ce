/*
 * Ad settings tree: top-level plan and timing fields, then a list of ad slots, each holding a list
 * of provider entries with close, timeout and caching settings.
 */
package com.solbelio.note.model;

import java.util.ArrayList;

public class AdModel extends BaseModel{

    public int plan = 0;
    public int countDown;
    /**
     * Starts at 5, while plan starts at 0.
     */
    public int interval = 5;
    public int adInterval;
    public ArrayList<AdvertisingResponse> advertising;

    public static class AdvertisingResponse {

        public int template;
        public long ad_id;
        public int interval;
        public ArrayList<AdvertisesResponse> advertises;

        public static class AdvertisesResponse {

            public int manual_close;
            public int auto_close;
            public int req_timeout;
            public boolean cache_next;
            public String advertising_id;
            public int advertisers;

        }
    }
}
