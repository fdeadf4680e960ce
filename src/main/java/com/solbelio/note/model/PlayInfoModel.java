/*
 * Playback source holding an episode list, ordered by how many episodes it has.
 */
package com.solbelio.note.model;

import com.solbelio.note.model.EpisodesModel;

import java.util.ArrayList;

public class PlayInfoModel implements Comparable<PlayInfoModel> {
    public int id;
    public ArrayList<EpisodesModel> episodes;
    public boolean isPlayError;
    public int down;

    @Override
    public int compareTo(PlayInfoModel playInfoModel) {
        // Ascending by size: 3 episodes versus 5 gives -2; a null list on either side, or a null
        // argument, gives 0.
        return episodes != null ? (playInfoModel != null && playInfoModel.episodes != null ? episodes.size() - playInfoModel.episodes.size() : 0) : 0;
    }
}
