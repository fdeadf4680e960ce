/*
 * Player contract adding preparation, video size and render surface hooks.
 */
package player

import render.VideoSurface

interface VideoPlayer : PlayerInterface {
    fun prepare(supportDLNA: Boolean)
    fun setVideoSize(width: Int, height: Int)
    fun setSurface(surface: VideoSurface?)
}
