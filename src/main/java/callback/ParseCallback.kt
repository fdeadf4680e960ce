/*
 * Two-method result interface, so a parse reports through an object, not a lambda, and both
 * outcomes carry an M3u8Playlist.
 */
package callback

import model.M3u8Playlist

/**
 * Result of M3u8Parser.parse. onError gets a playlist whose errorMessage tells why.
 */
interface ParseCallback {
    fun onSuccess(m3u8: M3u8Playlist)

    fun onError(m3u8: M3u8Playlist)
}
