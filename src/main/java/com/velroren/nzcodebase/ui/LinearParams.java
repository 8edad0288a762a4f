package com.velroren.nzcodebase.ui;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.coroutines.internal.AppUtils;

public final class LinearParams extends LinearLayout.LayoutParams {
    public final static int DEFAULT_GRAVITY;

    static {
        DEFAULT_GRAVITY = 0;
        new LinearParamsFactory();
    }

    public final static class LinearParamsFactory {
        @NonNull
        public final static LinearParams weightMatchWidth() {
            return new LinearParams(1.0f, -1, DEFAULT_GRAVITY);
        }

        @NonNull
        public final static LinearParams weightWrapHeight() {
            // Width is DEFAULT_GRAVITY, which is 0, with weight 1 and wrap height.
            return new LinearParams(1.0f, DEFAULT_GRAVITY, -2);
        }

        @NonNull
        public final static LinearParams matchWidthDpHeight() {
            // Full width and a height of 1 dp converted to pixels for the current density.
            return new LinearParams(-1, AppUtils.dpToPx(1));
        }

        @NonNull
        public final static LinearParams weightMatchParent() {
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
            // Width 1 and height 0, with weight 1.
            return new LinearParams(1.0f, 1, DEFAULT_GRAVITY);
        }

    }

    public LinearParams(int i, int i2) {
        super(i, i2, 0.0f);
    }

    /**
     * Weight comes first here, then width and height. For example, (1f, -1, 0) is weight 1, match
     * width, height 0.
     */
    public LinearParams(float f, int i, int i2) {
        super(i, i2, f);
    }
}
