/*
 * Re-exposes generated R ids as compile-time constants, grouped by kind, so the player layers
 * refer to layouts, view ids, drawables and strings through one place. Each constant equals its R
 * value, so a renamed or deleted resource fails here at compile time.
 */
package rf

import com.solbelio.note.R

/**
 * The resources of the player layers (controls, cover, cast screen, gestures), under the names
 * those layers use.
 */
object AppResources {

    /**
     * Layouts inflated by the control, cast-screen and gesture layers.
     */
    object Layout {
        const val view_video_player_control = R.layout.view_video_player_control
        const val view_cast_screen = R.layout.view_cast_screen
        const val view_gesture = R.layout.view_gesture
    }

    /**
     * View ids looked up inside those layouts.
     */
    object Id {
        const val layoutSeekbar = R.id.layoutSeekbar
        const val layout_bottom_control = R.id.layout_bottom_control
        const val layout_cast_screen_back = R.id.layout_cast_screen_back
        const val layout_close_cast_screen = R.id.layout_close_cast_screen
        const val layout_connecting = R.id.layout_connecting
        const val layout_full_screen = R.id.layout_full_screen
        const val layout_play_complete = R.id.layout_play_complete
        const val layout_screen = R.id.layout_screen
        const val layout_seek_to = R.id.layout_seek_to
        const val layout_video_back = R.id.layout_video_back
        const val layout_video_control_fast = R.id.layout_video_control_fast
        const val layout_video_play = R.id.layout_video_play
        const val layout_video_play_next = R.id.layout_video_play_next
        const val layout_video_title = R.id.layout_video_title
        const val iv_video_control_fast = R.id.iv_video_control_fast
        const val iv_video_full_screen = R.id.iv_video_full_screen
        const val iv_video_lock = R.id.iv_video_lock
        const val iv_video_play = R.id.iv_video_play
        const val sb_video_bottom = R.id.sb_video_bottom
        const val tv_device_name = R.id.tv_device_name
        const val tv_error_cast_screen = R.id.tv_error_cast_screen
        const val tv_play_complete = R.id.tv_play_complete
        const val tv_seek_history = R.id.tv_seek_history
        const val tv_video_current_position = R.id.tv_video_current_position
        const val tv_video_duration = R.id.tv_video_duration
        const val tv_video_episode = R.id.tv_video_episode
        const val tv_video_scale = R.id.tv_video_scale
        const val tv_video_speed = R.id.tv_video_speed
        const val tv_video_title = R.id.tv_video_title
    }

    /**
     * Several names differ from the resources they point to: the play, pause, fullscreen and zoom
     * icons map to icon_* files, and the lock icons map to alivc_screen_lock and
     * alivc_screen_unlock. Search by the R name when looking for the file.
     */
    object Drawable2 {
        const val bg_vod_cover = R.drawable.bg_vod_cover
        const val ic_fast_skip = R.drawable.ic_fast_skip
        const val ic_video_pause = R.drawable.icon_video_pause
        const val ic_video_play = R.drawable.icon_video_play
        const val ic_video_full_screen = R.drawable.icon_video_full_screen
        const val ic_video_zoom = R.drawable.icon_video_zoom
        const val ic_video_screen_lock = R.drawable.alivc_screen_lock
        const val ic_video_screen_unlock = R.drawable.alivc_screen_unlock
    }

    /**
     * Inside AppResources the name String refers to this object, so code added to this file must
     * write kotlin.String for text.
     */
    object String {
        const val complete_and_ready_to_play_next = R.string.complete_and_ready_to_play_next
    }
}
