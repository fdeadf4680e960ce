/*
 * Response whose data holds a list of streams, each an m3u8 URL and height.
 */
package com.solbelio.note.analysis.model;

import java.util.ArrayList;

public class YouKuModel {
    public YoukuData data;

    public static class YoukuData {
        public ArrayList<Stream> stream;
    }

    public static class Stream {
        public String m3u8_url;
        public int height;
    }
}
