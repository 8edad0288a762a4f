package app.ui2

import android.view.ViewGroup

/** The same margin on all four sides; reads the start margin. */
var ViewGroup.MarginLayoutParams.margin: Int
    @JvmName("getAllMargins") get() = marginStart
    @JvmName("assignAllMargins") set(value) {
        MarginUtils.setAllMargins(this, value)
    }
