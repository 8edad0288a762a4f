package app.ui2

import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout

/** A full-width, wrap-height child of an app bar; its scroll flags are set by the caller. */
class ScrollingLayoutParams : AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
