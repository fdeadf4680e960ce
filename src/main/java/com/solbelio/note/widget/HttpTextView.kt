/*
 * Turns web addresses into tappable links only if setOpenRegionUrl(true) came before setUrlText;
 * the text is wrapped in a SpannableString so Linkify can attach URL spans to it.
 */
package com.solbelio.note.widget

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView for message text that may hold web addresses. With [setOpenRegionUrl] on, the
 * addresses in the text set by [setUrlText] become links that open when tapped.
 */
class HttpTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var openRegionUrl = false

    fun setOpenRegionUrl(open: Boolean) {
        openRegionUrl = open
    }

    fun setUrlText(text: CharSequence?) {
        // Null text becomes an empty string instead of failing.
        val spannable = SpannableString(text ?: "")
        if (openRegionUrl) {
            Linkify.addLinks(spannable, Linkify.WEB_URLS)
            // Without LinkMovementMethod the URL spans would be drawn, but taps would not open
            // them.
            movementMethod = LinkMovementMethod.getInstance()
        }
        setText(spannable)
    }
}
