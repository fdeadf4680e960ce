/*
 * Singleton facade that stores the decoder choice inverted: hard decoding is kept as playerDecoder
 * false, and reading negates it back.
 */
package config

import app.util.AppPrefs

/**
 * Player settings chosen by the user, kept in the app preferences.
 */
class PlayerConfig private constructor() {

    /**
     * True for hardware decoding, false for software decoding. The stored playerDecoder flag is
     * the Settings switch, where checked (true) means software decoding ("软解").
     */
    fun isPlayerDecoderHard(): Boolean = !AppPrefs.getInstance().playerDecoder

    fun setPlayerDecoderHard(hard: Boolean) {
        // Example: setPlayerDecoderHard(true) stores false, so isPlayerDecoderHard returns true.
        AppPrefs.getInstance().playerDecoder = !hard
    }

    companion object {
        /**
         * Built on first getInstance; Kotlin's default lazy is synchronized, so every thread
         * shares one instance.
         */
        private val shared by lazy { PlayerConfig() }

        @JvmStatic
        fun getInstance(): PlayerConfig = shared
    }
}
