package com.velroren.nzcodebase.ui;

import android.widget.FrameLayout;

public final class FrameLayoutParams extends FrameLayout.LayoutParams {
    public final static int DEFAULT_GRAVITY;

    static {
        DEFAULT_GRAVITY = 0;
    }

    public FrameLayoutParams(int i, int i2) {
        super(i, i2);
    }

    /**
     * -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Every call builds a new instance, so callers may
     * change it.
     */
    public final static class FrameLayoutParamsFactory {
        public final static FrameLayoutParams wrapContent() {
            return new FrameLayoutParams(-2, -2);
        }

        public static FrameLayoutParams matchParent() {
            return new FrameLayoutParams(-1, -1);
        }

        public static FrameLayoutParams matchWidthWrapHeight() {
            return new FrameLayoutParams(-1, -2);
        }
    }
}
