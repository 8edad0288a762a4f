/*
 * ConstraintLayout params with the given height and width 0, so the constraints set the width.
 */
package app.ui2;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintMatchWidthParams extends ConstraintLayout.LayoutParams {
    public ConstraintMatchWidthParams(int height) { super(0, height); }
}
