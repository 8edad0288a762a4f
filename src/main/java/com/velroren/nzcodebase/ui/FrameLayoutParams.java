/*
 * Builds FrameLayout.LayoutParams in a few fixed width and height combinations, using Android's
 * MATCH_PARENT (-1) and WRAP_CONTENT (-2). The two nested factories hold the constructor calls,
 * and the many top-level static methods are aliases that each return a new object from one of
 * them. Three shapes result: wrap both, match both, and match width with wrapped height.
 */
package com.velroren.nzcodebase.ui;

import android.widget.FrameLayout;

public final class FrameLayoutParams extends FrameLayout.LayoutParams {
    public final static int DEFAULT_GRAVITY;

    static {
        DEFAULT_GRAVITY = 0;
    }

    /**
     * Arguments go straight to FrameLayout.LayoutParams as width then height, each either a pixel
     * size or -1 / -2.
     */
    public FrameLayoutParams(int i, int i2) {
        super(i, i2);
    }

    /** Full width with the given height. */
    public FrameLayoutParams(int height) {
        // For example, new FrameLayoutParams(WRAP_CONTENT) gives width -1 and height -2.
        super(MATCH_PARENT, height);
    }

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

        public static FrameLayoutParams defaultParams() {
            return wrapContent();
        }
    }

    public static final class FrameParamsFactory {
        public static FrameLayoutParams createMatchHeight() {
            // Passing MATCH_PARENT as the height gives -1 by -1, the same shape as matchParent.
            return new FrameLayoutParams(MATCH_PARENT);
        }

        public static FrameLayoutParams createWrapHeight() {
            // Gives -1 by -2, the same shape as FrameLayoutParamsFactory.matchWidthWrapHeight.
            return new FrameLayoutParams(WRAP_CONTENT);
        }

        /**
         * Wrap both, the same as FrameLayoutParamsFactory.defaultParams.
         */
        public static FrameLayoutParams defaultParams() {
            return FrameLayoutParamsFactory.wrapContent();
        }
    }

    // The names below are the other names callers use for the same params.

    public static FrameLayoutParams wrapContent() {
        // Each alias below builds a fresh object, so a caller may change the returned params
        // without affecting other callers.
        return FrameLayoutParamsFactory.wrapContent();
    }

    public static FrameLayoutParams matchParent() {
        return FrameLayoutParamsFactory.matchParent();
    }

    public static FrameLayoutParams matchWidthMatchHeight() {
        return FrameLayoutParamsFactory.matchParent();
    }

    public static FrameLayoutParams createMatchBoth() {
        return FrameLayoutParamsFactory.matchParent();
    }

    public static FrameLayoutParams fillViewAsFrame() {
        return FrameLayoutParamsFactory.matchParent();
    }

    /**
     * matchHeight and createMatchHeight both give -1 by -1, because the one-argument constructor
     * fixes the width at MATCH_PARENT.
     */
    public static FrameLayoutParams matchHeight() {
        return FrameParamsFactory.createMatchHeight();
    }

    public static FrameLayoutParams createMatchHeight() {
        return FrameParamsFactory.createMatchHeight();
    }

    public static FrameLayoutParams matchWidthWrapHeight() {
        return FrameLayoutParamsFactory.matchWidthWrapHeight();
    }

    /**
     * matchWidth and create give -1 by -2, the same as matchWidthWrapHeight above.
     */
    public static FrameLayoutParams matchWidth() {
        return FrameLayoutParamsFactory.matchWidthWrapHeight();
    }

    public static FrameLayoutParams create() {
        return FrameLayoutParamsFactory.matchWidthWrapHeight();
    }

    /**
     * These three give -1 by -2 as well, by way of the one-argument constructor.
     */
    public static FrameLayoutParams wrapHeight() {
        return FrameParamsFactory.createWrapHeight();
    }

    public static FrameLayoutParams createWrapHeight() {
        return FrameParamsFactory.createWrapHeight();
    }

    public static FrameLayoutParams frameParamWrapHeight() {
        return FrameParamsFactory.createWrapHeight();
    }
}
