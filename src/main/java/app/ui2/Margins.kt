package app.ui2

import android.view.ViewGroup

/**
 * Sets the given margins (start and end follow the layout direction); a margin not given keeps
 * its current value. Returns the params, so it can be used inline: addView(v, params.applyMargins(top = 8)).
 */
fun <T : ViewGroup.MarginLayoutParams> T.applyMargins(
    start: Int = marginStart,
    top: Int = topMargin,
    end: Int = marginEnd,
    bottom: Int = bottomMargin,
): T = apply { MarginUtils.setMargins(this, start, top, end, bottom) }

fun <T : ViewGroup.MarginLayoutParams> T.margins(
    start: Int = marginStart,
    top: Int = topMargin,
    end: Int = marginEnd,
    bottom: Int = bottomMargin,
): T = applyMargins(start, top, end, bottom)

fun <T : ViewGroup.MarginLayoutParams> T.setMargins(
    start: Int = marginStart,
    top: Int = topMargin,
    end: Int = marginEnd,
    bottom: Int = bottomMargin,
): T = applyMargins(start, top, end, bottom)

/** The same margin on all four sides. */
fun <T : ViewGroup.MarginLayoutParams> T.setAllMargins(margin: Int): T =
    apply { MarginUtils.setAllMargins(this, margin) }

fun <T : ViewGroup.MarginLayoutParams> T.margin(
    start: Int = marginStart,
    top: Int = topMargin,
    end: Int = marginEnd,
    bottom: Int = bottomMargin,
): T = applyMargins(start, top, end, bottom)

fun <T : ViewGroup.MarginLayoutParams> T.setMarginsRelative(
    start: Int = marginStart,
    top: Int = topMargin,
    end: Int = marginEnd,
    bottom: Int = bottomMargin,
): T = applyMargins(start, top, end, bottom)

fun <T : ViewGroup.MarginLayoutParams> T.setMarginsWithDefaults(
    start: Int = marginStart,
    top: Int = topMargin,
    end: Int = marginEnd,
    bottom: Int = bottomMargin,
): T = applyMargins(start, top, end, bottom)

fun <T : ViewGroup.MarginLayoutParams> T.setMargin(
    start: Int = marginStart,
    top: Int = topMargin,
    end: Int = marginEnd,
    bottom: Int = bottomMargin,
): T = applyMargins(start, top, end, bottom)

/** The same margin on all four sides. */
fun <T : ViewGroup.MarginLayoutParams> T.setMargin(margin: Int): T = setAllMargins(margin)

fun <T : ViewGroup.MarginLayoutParams> T.applyMargin(
    start: Int = marginStart,
    top: Int = topMargin,
    end: Int = marginEnd,
    bottom: Int = bottomMargin,
): T = applyMargins(start, top, end, bottom)

/** The same margin at the start and at the end. */
fun <T : ViewGroup.MarginLayoutParams> T.symmetricMargins(horizontal: Int): T = applyMargins(start = horizontal, end = horizontal)
