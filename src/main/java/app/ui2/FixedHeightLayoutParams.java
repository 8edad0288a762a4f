/*
 * FrameLayout params spanning the parent's full width with the given height.
 */
package app.ui2;

import android.widget.FrameLayout;

public final class FixedHeightLayoutParams extends FrameLayout.LayoutParams {
    public static final int DEFAULT_GRAVITY = 0;
    public FixedHeightLayoutParams(int height) { super(MATCH_PARENT, height); }
}
