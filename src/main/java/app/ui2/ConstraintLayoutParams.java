/*
 * ConstraintLayout params built from a width and height, with a nested factory of three presets;
 * the static methods on the outer class all delegate to that factory. A dimension of WRAP_CONTENT
 * sizes from the content, and 0 takes the size the view's constraints give.
 */
package app.ui2;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintLayoutParams extends ConstraintLayout.LayoutParams {
    public static final int DEFAULT_SPACING = 0;

    public ConstraintLayoutParams(int width, int height) { super(width, height); }

    public static final class ConstraintParamsFactory {
        public static ConstraintLayoutParams createWrapBoth() {
            return new ConstraintLayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        }

        public static ConstraintLayoutParams createMatchBoth() {
            // Zero in both dimensions: the size comes from the constraints, not automatically from
            // the whole parent.
            return new ConstraintLayoutParams(0, 0);
        }

        public static ConstraintLayoutParams createMatchWidthWrapHeight() {
            // Width from the constraints, height from the content.
            return new ConstraintLayoutParams(0, WRAP_CONTENT);
        }
    }

    // The names below are the other names callers use for the same params; 0 is match-constraint.

    public static ConstraintLayoutParams createWrapBoth() {
        // Each alias builds a new params object per call, so a caller can change its copy without
        // affecting others.
        return ConstraintParamsFactory.createWrapBoth();
    }

    public static ConstraintLayoutParams wrapContent() {
        return ConstraintParamsFactory.createWrapBoth();
    }

    public static ConstraintLayoutParams wrapWidthWrapHeight() {
        return ConstraintParamsFactory.createWrapBoth();
    }

    public static ConstraintLayoutParams wrapBoth() {
        return ConstraintParamsFactory.createWrapBoth();
    }

    public static ConstraintLayoutParams createMatchBoth() {
        return ConstraintParamsFactory.createMatchBoth();
    }

    public static ConstraintLayoutParams createMatchConstraintBoth() {
        return ConstraintParamsFactory.createMatchBoth();
    }

    public static ConstraintLayoutParams matchWidthMatchHeight() {
        return ConstraintParamsFactory.createMatchBoth();
    }

    public static ConstraintLayoutParams matchBoth() {
        return ConstraintParamsFactory.createMatchBoth();
    }

    public static ConstraintLayoutParams createMatchWidthWrapHeight() {
        return ConstraintParamsFactory.createMatchWidthWrapHeight();
    }

    public static ConstraintLayoutParams matchWidthWrapHeight() {
        return ConstraintParamsFactory.createMatchWidthWrapHeight();
    }
}
