/*
 * FrameLayout params with the parent's full width and a height that wraps the content.
 */
package app.ui2;

import android.widget.FrameLayout;

public final class MatchWidthWrapHeightFrameParams extends FrameLayout.LayoutParams {
    public MatchWidthWrapHeightFrameParams() { super(MATCH_PARENT, WRAP_CONTENT); }
}
