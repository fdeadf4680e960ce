/*
 * Gathers the generated R ids as constants, so the ad code names its layouts and views from one
 * place.
 */
package ads

import com.solbelio.note.R

/**
 * The native-ad layouts and the view ids inside them, for NativeAdInflater and BaseAdLoader.
 */
object ResourceIds {
    /**
     * The three native-ad layouts: in-stream, open and pause.
     */
    object LayoutIds {
        const val admob_instream = R.layout.admob_instream
        const val admob_open = R.layout.admob_open
        const val admob_pause = R.layout.admob_pause
    }

    /**
     * The ids looked up inside those layouts, so each layout that shows a view must give it the
     * same id.
     */
    object ViewIds {
        const val adView = R.id.adView
        const val ad_headline = R.id.ad_headline
        const val ad_body = R.id.ad_body
        const val ad_media = R.id.ad_media
        const val ad_logo = R.id.ad_logo
        const val ad_choices_container = R.id.ad_choices_container
        const val ad_call_to_action = R.id.ad_call_to_action
        const val layoutClose = R.id.layoutClose
        const val tvTime = R.id.tvTime
    }
}
