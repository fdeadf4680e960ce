/*
 * Selectable episode source, ordered by episode count in the same way as PlayInfoModel.
 */
package com.solbelio.note.model;

import java.util.ArrayList;

public class PlayInfoResponse implements Comparable<PlayInfoResponse> {
    public int id;
    public boolean isSelected;
    public boolean hasDownloads;
    public ArrayList<EpisodesResponse> episodes;

    @Override
    public int compareTo(PlayInfoResponse playInfoResponse) {
        // Size difference, for example 7 versus 4 gives 3; returns 0 when either list or the
        // argument is null.
        return episodes != null ? (playInfoResponse != null && playInfoResponse.episodes != null ? episodes.size() - playInfoResponse.episodes.size() : 0) : 0;
    }
}
