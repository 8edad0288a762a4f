/*
 * FrameLayout params with the parent's full width and a given height, plus a nested factory for
 * full-height and content-height presets.
 */
package app.ui2;

import android.widget.FrameLayout;

public final class FrameLayoutParams extends FrameLayout.LayoutParams {
    public static final int DEFAULT_GRAVITY = 0;

    public FrameLayoutParams(int height) { super(MATCH_PARENT, height); }

    public static final class FrameParamsFactory {
        public static FrameLayoutParams createMatchHeight() {
            // The height is MATCH_PARENT too, so the view fills the parent both ways.
            return new FrameLayoutParams(MATCH_PARENT);
        }

        public static FrameLayoutParams createWrapHeight() {
            return new FrameLayoutParams(WRAP_CONTENT);
        }
    }
}
