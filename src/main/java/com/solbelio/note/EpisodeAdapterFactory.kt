/*
 * Creates a new VideoDetailEpisodeAdapter over an empty ArrayList every time it is invoked.
 */
package com.solbelio.note

import com.solbelio.note.adapter.VideoDetailEpisodeAdapter

internal object EpisodeAdapterFactory : () -> VideoDetailEpisodeAdapter {
    override fun invoke(): VideoDetailEpisodeAdapter {
        return VideoDetailEpisodeAdapter(arrayListOf())
    }
}
