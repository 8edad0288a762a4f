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
            // In ConstraintLayout, 0 means match constraints, not zero size. The view needs
            // constraints on both axes.
            return new ConstraintLayoutParams(0, 0);
        }

        public static ConstraintLayoutParams createMatchWidthWrapHeight() {
            // A width of 0 stretches between horizontal constraints, and the height wraps content.
            return new ConstraintLayoutParams(0, WRAP_CONTENT);
        }
    }
}
