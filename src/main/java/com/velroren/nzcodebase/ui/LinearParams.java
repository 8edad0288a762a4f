/*
 * Builds LinearLayout.LayoutParams from a fixed set of width, height and weight combinations,
 * using -1 for MATCH_PARENT and -2 for WRAP_CONTENT. LinearParamsFactory holds the constructor
 * calls; the outer static methods and the later factory methods are aliases that each return a
 * fresh object. Shapes with weight 1 take a share of the space the layout has left along its
 * orientation, while the two-argument constructor gives weight 0.
 */
package com.velroren.nzcodebase.ui;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.coroutines.internal.AppUtils;

public final class LinearParams extends LinearLayout.LayoutParams {
    public final static int DEFAULT_GRAVITY;

    static {
        // DEFAULT_GRAVITY is 0 and the factory methods pass it as a size, not a gravity, so
        // wherever it appears it sets a width or height of 0 pixels.
        DEFAULT_GRAVITY = 0;
        new LinearParamsFactory();
    }

    public final static class LinearParamsFactory {
        @NonNull
        public final static LinearParams weightMatchWidth() {
            // Width -1, height 0, weight 1: in a vertical layout the height comes entirely from
            // the weight share.
            return new LinearParams(1.0f, -1, DEFAULT_GRAVITY);
        }

        @NonNull
        public final static LinearParams weightWrapHeight() {
            // Width 0, height -2, weight 1: in a horizontal layout the width comes entirely from
            // the weight share.
            return new LinearParams(1.0f, DEFAULT_GRAVITY, -2);
        }

        @NonNull
        public final static LinearParams matchWidthDpHeight() {
            // Full width, with the height taken from AppUtils.dpToPx(1), and no weight.
            return new LinearParams(-1, AppUtils.dpToPx(1));
        }

        @NonNull
        public final static LinearParams weightMatchParent() {
            // Matches both sides and adds weight 1.
            return new LinearParams(1.0f, -1, -1);
        }

        @NonNull
        public final static LinearParams matchWidthWrapHeight() {
            return new LinearParams(-1, -2);
        }

        @NonNull
        public final static LinearParams wrapContent() {
            return new LinearParams(-2, -2);
        }

        @NonNull
        public final static LinearParams weightWidthOne() {
            // Width 1 and height 0, both raw pixel counts, with weight 1; only the side along the
            // layout's orientation grows by the extra share.
            return new LinearParams(1.0f, 1, DEFAULT_GRAVITY);
        }

        // The names below are the other names callers use for the same params.

        @NonNull
        public final static LinearParams matchWidth() {
            // These aliases return a new object of the shape of the method they call, so callers
            // may change the result.
            return matchWidthWrapHeight();
        }

        @NonNull
        public final static LinearParams createMatchWidth() {
            return matchWidthWrapHeight();
        }

        @NonNull
        public final static LinearParams matchAndWrap() {
            return matchWidthWrapHeight();
        }

        @NonNull
        public final static LinearParams weightAndMatch() {
            // Width 0, height -1, weight 1: the horizontal counterpart of weightMatchWidth.
            return new LinearParams(1.0f, DEFAULT_GRAVITY, -1);
        }

        @NonNull
        public final static LinearParams matchWidthDividerHeight() {
            // Same shape as matchWidthDpHeight.
            return matchWidthDpHeight();
        }

        /**
         * Takes what the other children leave along the layout's orientation: full width and
         * wrapped height, stretched or shrunk by weight 1.
         */
        @NonNull
        public final static LinearParams weighted() {
            return new LinearParams(1.0f, -1, -2);
        }
    }

    @NonNull
    public static LinearParams matchWidthWrapHeight() {
        // The outer methods from here on forward to LinearParamsFactory, several of them under
        // different names for the same shape.
        return LinearParamsFactory.matchWidthWrapHeight();
    }

    @NonNull
    public static LinearParams matchWidth() {
        return LinearParamsFactory.matchWidthWrapHeight();
    }

    @NonNull
    public static LinearParams createMatchWidthWrapHeight() {
        return LinearParamsFactory.matchWidthWrapHeight();
    }

    @NonNull
    public static LinearParams create() {
        return LinearParamsFactory.matchWidthWrapHeight();
    }

    @NonNull
    public static LinearParams linearMatchWidth() {
        return LinearParamsFactory.matchWidthWrapHeight();
    }

    @NonNull
    public static LinearParams matchW() {
        return LinearParamsFactory.matchWidthWrapHeight();
    }

    @NonNull
    public static LinearParams wrapContent() {
        return LinearParamsFactory.wrapContent();
    }

    @NonNull
    public static LinearParams weightWrapHeight() {
        return LinearParamsFactory.weightWrapHeight();
    }

    @NonNull
    public static LinearParams weightMatchParent() {
        return LinearParamsFactory.weightMatchParent();
    }

    @NonNull
    public static LinearParams weightMatchWidth() {
        return LinearParamsFactory.weightMatchWidth();
    }

    @NonNull
    public static LinearParams weightWidthOne() {
        return LinearParamsFactory.weightWidthOne();
    }

    @NonNull
    public static LinearParams matchWidthDpHeight() {
        return LinearParamsFactory.matchWidthDpHeight();
    }

    @NonNull
    public static LinearParams weighted() {
        return LinearParamsFactory.weighted();
    }

    @NonNull
    public static LinearParams fillRemaining() {
        return LinearParamsFactory.weighted();
    }

    @NonNull
    public static LinearParams matchWidthWeighted() {
        return LinearParamsFactory.weighted();
    }

    @NonNull
    public static LinearParams fillParentAsLinear(int width, int height) {
        // Passes both sizes through unchanged with weight 0, so the result fills the parent only
        // when the caller passes -1 for both.
        return new LinearParams(width, height);
    }

    public LinearParams(int i, int i2) {
        // Weight 0 means the child takes no share of leftover space.
        super(i, i2, 0.0f);
    }

    public LinearParams(float f, int i, int i2) {
        // The weight comes first here but last in the superclass constructor, so (1.0f, -1, -2)
        // gives width -1, height -2 and weight 1.
        super(i, i2, f);
    }
}
