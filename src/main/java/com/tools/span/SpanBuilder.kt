package com.tools.span

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

/**
 * Builds a text for [textView] one segment at a time: set text, style, colour and an optional click
 * span, then commitSegment appends it to [builder] and starts the next segment afresh.
 */
class SpanBuilder(val textView: TextView?) {
    val builder = SpannableStringBuilder()
    var text: CharSequence = ""
    var style = Typeface.NORMAL
    /** 0 keeps the view's own text colour. */
    var foregroundColor = 0
    var isCreated = false
    private var clickSpan: ClickableSpan? = null

    /** A clickable segment; the view then passes taps on links to their spans. */
    fun setClickSpan(span: ClickableSpan) {
        clickSpan = span
        // Taps reach spans only through LinkMovementMethod; with a null view, nothing is set.
        textView?.movementMethod = LinkMovementMethod.getInstance()
    }

    fun commitSegment() {
        val start = builder.length
        builder.append(text)
        val end = builder.length
        // Spans are only set over non-empty text; an empty segment still resets the settings
        // below.
        if (end > start) {
            // EXCLUSIVE_EXCLUSIVE keeps the next segment's text from stretching these spans.
            if (style != Typeface.NORMAL) builder.setSpan(StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (foregroundColor != 0) builder.setSpan(ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            clickSpan?.let { builder.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
        // Each commit starts the next segment from plain, uncoloured, unclickable text.
        text = ""
        style = Typeface.NORMAL
        foregroundColor = 0
        clickSpan = null
    }
}
